/*
 * Contract for objects that report a content CMS value as a string.
 */
package com.alvefen.cms.analytics;

public interface CmsDataProvider {
    String getContentCms();
}
