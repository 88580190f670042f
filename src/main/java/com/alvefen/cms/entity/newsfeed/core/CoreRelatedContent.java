/*
 * Related-content record with a guid, a title, an item class and a CoreImage. The guid and image
 * can be read and set, the title can only be read, and item_class can only be set, because it has
 * no getter.
 */
package com.alvefen.cms.entity.newsfeed.core;

public class CoreRelatedContent {

    String guid;
    String title;
    String item_class;
    CoreImage image;

    public String getGuid() {
        return guid;
    }
    public void setGuid(String guid) {
        this.guid = guid;
    }
    public String getTitle() {
        return title;
    }
    public void setItem_class(String item_class) {
        this.item_class = item_class;
    }
    public CoreImage getImage() {
        return image;
    }
    public void setImage(CoreImage image) {
        this.image = image;
    }
}
