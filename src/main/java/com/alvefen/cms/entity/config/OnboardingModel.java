/*
 * Adds no members; it shares NavigationModel's whole layout under a separate class.
 */
package com.alvefen.cms.entity.config;

public class OnboardingModel extends NavigationModel
{

}
