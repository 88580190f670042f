/*
 * Adds no members; it parses and behaves exactly like NavigationModel under its own type name.
 */
package com.alvefen.cms.entity.config;

public class HomeListNavigationModel extends NavigationModel
{

}
