/*
 * Holds a list of CoreItems and a carousel RecyclerView as fields of a BaseFragment, with no
 * methods.
 */
package com.alvefen.news.ui.home;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.ui.base.BaseFragment;

import java.util.LinkedList;

public class MixedMediaCarouselFragment extends BaseFragment {
    private LinkedList<CoreItem> coreItems;
    RecyclerView carouselRecyclerView;
}
