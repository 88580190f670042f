/*
 * Public-field holder: a named menu whose items each carry a name and a data_source string.
 */
package com.alvefen.cms.entity.config;

public class Menu {
    public String name;
    public Item[] items;
    public class Item {
        public String name;
        public String data_source;
    }
}
