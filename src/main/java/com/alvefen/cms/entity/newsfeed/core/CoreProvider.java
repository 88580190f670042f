/*
 * Names the source that supplied a news item, with its use restriction and attribution text, all
 * kept as plain strings. The getters and setters read and write them without checks or defaults.
 */
package com.alvefen.cms.entity.newsfeed.core;

public class CoreProvider {
    String name;
    String use_restriction;
    String attribution;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getUse_restriction() {
        return use_restriction;
    }
    public void setUse_restriction(String use_restriction) {
        this.use_restriction = use_restriction;
    }
    public String getAttribution() {
        return attribution;
    }
    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }
}
