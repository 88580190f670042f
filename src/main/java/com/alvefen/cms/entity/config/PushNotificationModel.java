/*
 * Public-field holder pairing one providerTag string with an array of tag strings.
 */
package com.alvefen.cms.entity.config;

public class PushNotificationModel {
    public String providerTag;
    public String[] tags;

}
