/*
 * Empty class with no fields or methods.
 */
package com.alvefen.cms.entity.config;

public class BrightcoveModel {
}
