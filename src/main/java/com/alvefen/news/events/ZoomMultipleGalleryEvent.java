/*
 * Event payload for opening images in a zoomed gallery, built through static factories because
 * both constructors are private. The single-URL form sets only the URL and leaves the image list
 * empty. The full form carries the image list, the starting position and article metadata: title,
 * publish date, content id, author, category, caption, data source name and the MMC flag. Neither
 * factory sets the ad position or ad tag, so callers use their setters afterwards. Title, publish
 * date, content id, author and category have getters only, so they are fixed once the event is
 * built.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.newsfeed.core.CoreImage;

import java.util.ArrayList;

public class ZoomMultipleGalleryEvent {
    private String url;
    private String caption;
    private boolean isMMC;
    /**
     * Starts empty so the single-URL form never returns a null list; the full factory replaces it
     * with the caller's list, which may be null.
     */
    private ArrayList<CoreImage> images = new ArrayList<>();
    private int position;
    private String dataSourceName;
    private int adPosition;
    private String adTag;
    private String title;
    private String publishDate;
    private String contentId;
    private String author;
    private String category;

    private ZoomMultipleGalleryEvent(String url){
       this.url = url;
    }

    private ZoomMultipleGalleryEvent(ArrayList<CoreImage> images, String caption,
                                     String dataSourceName, boolean isMMC, int position, String publishDate, String title, String contentId, String author, String category){
        this.url = url;
        this.isMMC = isMMC;
        this.dataSourceName = dataSourceName;
        this.caption = caption;
        this.position = position;
        // The caller's list reference is stored as is, so later changes the caller makes to that
        // list show up in this event.
        this.images = images;
        this.publishDate = publishDate;
        this.title = title;
        this.contentId = contentId;
        this.author = author;
        this.category = category;

    }


    public static ZoomMultipleGalleryEvent newInstance(ArrayList<CoreImage> images, String caption,
                                                  String dataSourceName, boolean isMMC, int position, String publishDate, String title, String contentId, String author, String category){

        return new ZoomMultipleGalleryEvent(images, caption, dataSourceName, isMMC, position, publishDate, title, contentId, author, category);
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    /**
     * Returns the stored list itself, so changes by the receiver alter the event's images.
     */
    public ArrayList<CoreImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<CoreImage> images) {
        this.images = images;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static ZoomMultipleGalleryEvent newInstance(String url){
        return new ZoomMultipleGalleryEvent(url);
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

    public void setAdPosition(int adPosition){
        this.adPosition = adPosition;
    }
    public int getAdPosition() {
        return adPosition;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdTag() {
        return adTag;
    }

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
