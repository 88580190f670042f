/*
 * Empty class without fields or methods.
 */
package com.alvefen.cms.entity.taboola;

public class TaboolaResult {
}
