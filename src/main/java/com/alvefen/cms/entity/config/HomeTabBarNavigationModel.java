/*
 * Adds no members; it reuses NavigationModel's type, sections and footer unchanged, as a distinct
 * class.
 */
package com.alvefen.cms.entity.config;

public class HomeTabBarNavigationModel extends NavigationModel
{

}
