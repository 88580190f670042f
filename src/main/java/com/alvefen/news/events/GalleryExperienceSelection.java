/*
 * Gathers what is needed to open a gallery view: the item list, one CoreGallery or a list of them,
 * a starting index, and text metadata such as ad tag, title, date, author and category. All of it
 * is filled through setters after construction. getCoreImages builds its result from the single
 * CoreGallery only, so that gallery must be set before the call, or the result is null.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.newsfeed.core.CoreGallery;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import java.util.ArrayList;

public class GalleryExperienceSelection {
    private ArrayList<CoreItem> galleryCoreItems;
    private CoreGallery coreGallery;
    private ArrayList<CoreGallery> galleryList;
    private String adTag;
    private String publishDate;
    private String title;
    private String contentId;
    private String category;
    private String author;
    private int selectionIndex;
    /**
     * True by default; only setAddToBackstack changes it.
     */
    private boolean addToBackstack = true;

    public boolean isAddToBackstack() {
        return addToBackstack;
    }

    public void setAddToBackstack(boolean addToBackstack) {
        this.addToBackstack = addToBackstack;
    }

    public ArrayList<CoreItem> getGalleryCoreItems() {
        return galleryCoreItems;
    }

    public void setGalleryCoreItems(ArrayList<CoreItem> galleryCoreItems) {
        this.galleryCoreItems = galleryCoreItems;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Stored without any range check: any int, including negative or out-of-range values, is kept
     * as given.
     */
    public void setIndex(int idx) {
        selectionIndex = idx;
    }

    public void setCoreGallery(CoreGallery coreGallery) {
        this.coreGallery = coreGallery;
    }

    public void setGalleryList(ArrayList<CoreGallery> galleryList) {
        this.galleryList = galleryList;
    }

    public ArrayList<CoreGallery> getGalleryList() {
        return galleryList;
    }

    public int getIndex() {
        return selectionIndex;
    }

    public ArrayList<CoreImage> getCoreImages() {
        // Stays null when no CoreGallery was set, so callers must tell a null result apart from an
        // empty list.
        ArrayList<CoreImage> coreImages = null;

        // copies only the url and caption of each gallery image
        if (coreGallery != null) {
            coreImages = new ArrayList<>();
            // A gallery with three images yields a new list of three new CoreImage objects, while
            // a gallery with no images yields an empty list. Later edits to these new objects
            // leave the gallery's own image objects unchanged.
            for (int i = 0; i < coreGallery.getImages().size(); i++) {
                CoreImage image = new CoreImage();
                image.setUrl(coreGallery.getImages().get(i).getUrl());
                image.setCaption(coreGallery.getImages().get(i).getCaption());

                coreImages.add(image);
            }
        }

        return coreImages;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getTitle() {
        return title;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
