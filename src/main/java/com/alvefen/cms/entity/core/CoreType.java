/*
 * Enum constants are lowercase, so name() gives strings such as "photo_gallery" or "none".
 */
package com.alvefen.cms.entity.core;

public enum CoreType {
    story,
    photo_gallery,
    gallery,
    video,
    none;
}
