/*
 * Marker subclass that adds no members to NavigationModel.
 */
package com.alvefen.cms.entity.config;

public class BreakingNewsNavigationModel extends NavigationModel
{

}
