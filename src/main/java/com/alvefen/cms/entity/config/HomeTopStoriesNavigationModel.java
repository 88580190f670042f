/*
 * Adds no members; Gson fills it exactly as it would a NavigationModel.
 */
package com.alvefen.cms.entity.config;

public class HomeTopStoriesNavigationModel extends NavigationModel
{

}
