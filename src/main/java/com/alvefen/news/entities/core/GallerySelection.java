/*
 * Carries one gallery entry: its url, caption, source name, picture and video counts, and article
 * metadata such as title, author and category. Instances come only from the static newInstance
 * factories, which call private constructors of one, ten or eleven arguments. The longer
 * constructors also copy url and caption into newImage, a CoreImage created with each instance.
 */
package com.alvefen.news.entities.core;

import com.alvefen.cms.entity.newsfeed.core.CoreImage;

public class GallerySelection {
    private String url;
    private String caption, dataSourceName;
    private boolean isMMC;
    /**
     * Created eagerly, so getNewImage returns a CoreImage even on the one-argument path, where its
     * url and caption are left unset; it is null only after setNewImage(null).
     */
    private CoreImage newImage = new CoreImage();
    private String publishDate;
    private String title;
    private int numPics, numVideos;
    private String contentId, author, category;

    /**
     * Only url is set; caption, title and the other strings stay null and numPics and numVideos
     * stay 0.
     */
    private GallerySelection(String url) {
        this.url = url;
    }

    private GallerySelection(String url, String caption, String dataSourceName, boolean isMMC, int numpics, String publishDate, String title,
                             String contentId, String author, String category) {
        this.url = url;
        this.isMMC = isMMC;
        this.dataSourceName = dataSourceName;
        this.caption = caption;
        this.numPics = numpics;
        // newImage gets the same caption and url as this object at construction; later setCaption
        // or setUrl calls change only the fields here, not newImage.
        newImage.setCaption(caption);
        newImage.setUrl(url);
        this.publishDate = publishDate;
        this.title = title;
        this.contentId = contentId;
        this.author = author;
        this.category = category;

    }

    /**
     * Same as the ten-argument form plus numVideos; with the ten-argument form numVideos stays 0
     * until setNumVideos is called.
     */
    private GallerySelection(String url, String caption, String dataSourceName, boolean isMMC, int numpics, String publishDate, String title,
                             String contentId, String author, String category, int numVideos) {
        this.url = url;
        this.isMMC = isMMC;
        this.dataSourceName = dataSourceName;
        this.caption = caption;
        this.numPics = numpics;
        newImage.setCaption(caption);
        newImage.setUrl(url);
        this.publishDate = publishDate;
        this.title = title;
        this.contentId = contentId;
        this.author = author;
        this.category = category;
        this.numVideos = numVideos;

    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public CoreImage getNewImage() {
        return newImage;
    }

    public void setNewImage(CoreImage newImage) {
        this.newImage = newImage;
    }

    public int getNumPics() {
        return numPics;
    }

    public void setNumPics(int numPics) {
        this.numPics = numPics;
    }

    public int getNumVideos() {
        return numVideos;
    }

    public void setNumVideos(int numVideos) {
        this.numVideos = numVideos;
    }

    public static GallerySelection newInstance(String url) {
        return new GallerySelection(url);
    }

    /**
     * Parameter order matters: numPics sits between isMMC and publishDate, and several adjacent
     * String parameters can be swapped without a compile error.
     */
    public static GallerySelection newInstance(String url, String caption, String dataSourceName, boolean isMMC, int numPics, String publishDate, String title, String contentId, String author, String category) {
        return new GallerySelection(url, caption, dataSourceName, isMMC, numPics, publishDate, title, contentId, author, category);
    }

    public static GallerySelection newInstance(String url, String caption, String dataSourceName, boolean isMMC, int numPics, String publishDate, String title, String contentId, String author, String category, int numVideos) {
        return new GallerySelection(url, caption, dataSourceName, isMMC, numPics, publishDate, title, contentId, author, category, numVideos);
    }

    public String getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isMMC() {
        return isMMC;
    }

    public void setMMC(boolean MMC) {
        isMMC = MMC;
    }

    /**
     * publishDate, title, contentId, author and category have no setters, so they are fixed once
     * the factory returns.
     */
    public String getTitle() {
        return title;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getContentId() {
        return contentId;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }
}
