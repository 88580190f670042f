package com.alvefen.news.ui.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter that builds each page from a view, for pagers that loop through their pages
 * (see com.alvefen.news.ui.home.InfiniteViewPager).
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    /**
     * @return the page's view for the item at this position
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * @return the number of items the pages show
     */
    public abstract int getItemCount();

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // the items may all change: let the pager build its pages again
        return POSITION_NONE;
    }
}
