/*
 * Declares no fields, so an instance shows only that an errors member was present.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class Errors {
}
