/*
 * Defines how the app obtains its screen fragments, so callers can ask for home, sub-category
 * list, story and video screens without naming concrete fragment classes.
 */
package com.alvefen.news.config;

import android.app.Fragment;
import android.content.Context;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.entities.config.ConfigResponse;
import com.alvefen.cms.entity.config.Menu;
import com.alvefen.cms.entity.config.Widget;

import java.util.LinkedList;

public interface FragmentFactoryIfc {

    Fragment getHomeFragment(Context context);

    /**
     * Three overloads build the same kind of list from a menu item, a home tab bar entry or a
     * widget, each with its preloaded items.
     */
    Fragment getSubCategoryListFragment(Menu.Item menuItem, LinkedList<CoreItem> items);

    Fragment getSubCategoryListFragment(ConfigResponse.Home.TabBar tabBar, LinkedList<CoreItem> items);

    Fragment getSubCategoryListFragment(Widget widget, LinkedList<CoreItem> items);

    Fragment getStoryFragment(CoreItem item, boolean isPreview, boolean isPushItem);

    Fragment getStoryFragment(CoreItem item, boolean isPreview, boolean isPushItem, int canToutItem);

    /**
     * Each later video overload repeats these parameters and adds one more: the landscape flag,
     * then the item, then isFromInfo.
     */
    Fragment getVideoFragment(String videoId, boolean autoPlay, boolean mute, String vendor, String vendorId, boolean autoShow, boolean isInfo, String tags, String section);

    Fragment getVideoFragment(String videoId, boolean autoPlay, boolean mute, String vendor, String vendorId, boolean autoShow, boolean isInfo, String tags, String section, boolean isLandscape);

    Fragment getVideoFragment(String videoId, boolean autoPlay, boolean mute, String vendor, String vendorId, boolean autoShow, boolean isInfo, String tags, String section, boolean isLandscape, CoreItem coreItem);

    Fragment getVideoFragment(String videoId, boolean autoPlay, boolean mute, String vendor, String vendorId, boolean autoShow, boolean isInfo, String tags, String section, boolean isLandscape, CoreItem coreItem, boolean isFromInfo);
}
