/*
 * Adds no members; Gson reads it with NavigationModel's type, sections and footer.
 */
package com.alvefen.cms.entity.config;

public class ShortcutsNavigationModel extends NavigationModel
{

}
