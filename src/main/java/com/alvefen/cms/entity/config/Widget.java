/*
 * Two public string fields, name and data_source, read and written directly with no accessors.
 */
package com.alvefen.cms.entity.config;

public class Widget {
    public String data_source;
    public String  name;
}
