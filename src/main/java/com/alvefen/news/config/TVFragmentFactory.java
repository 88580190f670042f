/*
 * Implements the fragment factory by forwarding each request to a concrete fragment's newInstance
 * method. Home is wrapped in a carousel holder that carries a contextual ad tag; list, story and
 * video requests map one-to-one onto SubCategoryListFragment, SuperStoryFragment and
 * VideoFragment, with some arguments dropped or filled in.
 */
package com.alvefen.news.config;

import android.app.Fragment;
import android.content.Context;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.entities.config.ConfigResponse;
import com.alvefen.cms.entity.config.Menu;
import com.alvefen.cms.entity.config.Widget;
import com.alvefen.news.manager.AdsManager;
import com.alvefen.news.ui.home.CarouselHoldingFragment;
import com.alvefen.news.ui.home.HomeFragment;
import com.alvefen.news.ui.story.SuperStoryFragment;
import com.alvefen.news.ui.sublist.SubCategoryListFragment;
import com.alvefen.news.ui.video.VideoFragment;

import java.util.LinkedList;

public class TVFragmentFactory implements FragmentFactoryIfc {

    @Override
    public Fragment getHomeFragment(Context context) {
        // The holder is built around a fresh HomeFragment, and the ad tag from AdsManager is set
        // on it before it is returned, so callers get a fragment already carrying its ad URL.
        CarouselHoldingFragment fragment = CarouselHoldingFragment.newInstance(HomeFragment.newInstance(), null, true, "home");
        String adTag = AdsManager.getContextualAdTag(context, "");
        fragment.setAdUrl(adTag);
        return fragment;
    }

    @Override
    public Fragment getSubCategoryListFragment(Menu.Item menuItem, LinkedList<CoreItem> items) {
        return SubCategoryListFragment.newInstance(menuItem, items);
    }

    @Override
    public Fragment getSubCategoryListFragment(ConfigResponse.Home.TabBar tabBar, LinkedList<CoreItem> list) {
        return SubCategoryListFragment.newInstance(tabBar, list);
    }

    @Override
    public Fragment getSubCategoryListFragment(Widget widget, LinkedList<CoreItem> items) {
        return SubCategoryListFragment.newInstance(widget, items);
    }

    /**
     * isPreview is ignored; only the item and isPushItem reach SuperStoryFragment.
     */
    @Override
    public Fragment getStoryFragment(CoreItem item, boolean isPreview, boolean isPushItem) {
        return SuperStoryFragment.newInstance(item, isPushItem);
    }

    /**
     * Both isPreview and canToutItem are ignored, so this returns the same kind of fragment as the
     * three-argument overload.
     */
    @Override
    public Fragment getStoryFragment(CoreItem item, boolean isPreview, boolean isPushItem, int canToutItem) {
        return SuperStoryFragment.newInstance(item, isPushItem);
    }

    /**
     * Fills the two trailing arguments with null and false, where the landscape overload passes
     * isLandscape and false.
     */
    @Override
    public Fragment getVideoFragment(String videoId, boolean autoPlay, boolean mute, String vendor, String vendorId, boolean autoShow, boolean isInfo, String tags, String section) {
        return VideoFragment.newInstance(videoId, autoPlay, mute, vendor, vendorId, autoShow, isInfo, tags, section, null, false);
    }

    @Override
    public Fragment getVideoFragment(String videoId, boolean autoPlay, boolean mute, String vendor, String vendorId, boolean autoShow, boolean isInfo, String tags, String section, boolean isLandscape) {
        return VideoFragment.newInstance(videoId, autoPlay, mute, vendor, vendorId, autoShow, isInfo, tags, section, isLandscape, false);
    }

    /**
     * Forwards the item in place of the trailing false, and the last overload adds isFromInfo
     * after it; every earlier argument passes through in order.
     */
    @Override
    public Fragment getVideoFragment(String videoId, boolean autoPlay, boolean mute, String vendor, String vendorId, boolean autoShow, boolean isInfo, String tags, String section, boolean isLandscape, CoreItem coreItem) {
        return VideoFragment.newInstance(videoId, autoPlay, mute, vendor, vendorId, autoShow, isInfo, tags, section, isLandscape, coreItem);
    }

    @Override
    public Fragment getVideoFragment(String videoId, boolean autoPlay, boolean mute, String vendor, String vendorId, boolean autoShow, boolean isInfo, String tags, String section, boolean isLandscape, CoreItem coreItem, boolean isFromInfo) {
        return VideoFragment.newInstance(videoId, autoPlay, mute, vendor, vendorId, autoShow, isInfo, tags, section, isLandscape, coreItem, isFromInfo);
    }
}
