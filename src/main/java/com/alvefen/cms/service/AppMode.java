/*
 * Lists two app modes: DEBUG and PRODUCTION.
 */
package com.alvefen.cms.service;

public enum AppMode {
    DEBUG, PRODUCTION
}
