/*
 * Holds one public source string.
 */
package com.alvefen.news.entities.config;

public class DataSourceModel {
    public String source;
}
