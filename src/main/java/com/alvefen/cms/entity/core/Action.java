/*
 * Holds one package-private field typed Object; the class declares nothing else.
 */
package com.alvefen.cms.entity.core;

public class Action {
    Object selection;
}
