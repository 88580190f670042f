/*
 * Holds one untyped selection; the field is package-private with no accessors.
 */
package com.alvefen.news.entities.core;

public class Action {
    Object selection;
}
