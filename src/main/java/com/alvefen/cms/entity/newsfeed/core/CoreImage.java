/*
 * Describes one image attached to a news item: its address, pixel size, caption, credit,
 * photographer and use restriction, plus a lead-image flag and a selection flag. Plain getters and
 * setters read and write the fields, and isPortrait works out the orientation from the two
 * dimensions.
 */
package com.alvefen.cms.entity.newsfeed.core;

public class CoreImage implements Cloneable  {

    String url;
    Integer height;
    Integer width;
    Boolean is_lead_image;
    String caption;
    String use_restriction;
    String credit;
    String photographer;
    /**
     * Starts as false rather than null, unlike the other Boolean field, so getIs_selected returns
     * null only after an explicit setIs_selected(null).
     */
    Boolean is_selected = false;

    public Boolean getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(Boolean is_selected) {
        this.is_selected = is_selected;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public Integer getHeight() {
        return height;
    }
    public void setHeight(Integer height) {
        this.height = height;
    }
    public Integer getWidth() {
        return width;
    }
    public void setWidth(Integer width) {
        this.width = width;
    }
    public Boolean getIs_lead_image() {
        return is_lead_image;
    }
    public void setIs_lead_image(Boolean is_lead_image) {
        this.is_lead_image = is_lead_image;
    }
    public String getCaption() {
        return caption;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
    public String getUse_restriction() {
        return use_restriction;
    }
    public void setUse_restriction(String use_restriction) {
        this.use_restriction = use_restriction;
    }
    public String getCredit() {
        return credit;
    }
    public void setCredit(String credit) {
        this.credit = credit;
    }
    public String getPhotographer() {
        return photographer;
    }
    public void setPhotographer(String photographer) {
        this.photographer = photographer;
    }
    /**
     * Needs both dimensions; if either is null it returns false. A square counts as portrait: 800
     * by 800 gives true, while width 1200 and height 800 gives false.
     */
    public boolean isPortrait() {
        return (height != null && width != null) && width <= height;
    }
}
