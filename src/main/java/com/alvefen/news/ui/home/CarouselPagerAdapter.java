/*
 * Creates a new CarouselItemFragment for each ViewPager position, with the same wrap-around sizing
 * as the list adapter: more than two items report 100000 pages and wrap positions with a modulo,
 * while fewer are shown once.
 */
package com.alvefen.news.ui.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

import androidx.legacy.app.FragmentStatePagerAdapter;

import java.util.HashMap;

public class CarouselPagerAdapter extends FragmentStatePagerAdapter {
    private Object[] mDataSet;
    private static Context context;

    private HashMap<String,String> valuesMap;
    private final int INFINITE_SIZE = 100000;
    private int size;

    public CarouselPagerAdapter(FragmentManager fm, Object[] dataSet){
        super(fm);
        mDataSet = dataSet;
        if (mDataSet.length > 2) {
            size = INFINITE_SIZE;
        } else {
            size = mDataSet.length;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("TAG","GET ITEM CAROUSEL "+ position);
        // Example: with 3 items, position 7 becomes 7 % 3 = 1; this wrapped index is also given to
        // the fragment as its live item position.
        position = size > 2 ? position % mDataSet.length : position;
        CarouselItemFragment carouselItemFragment = CarouselItemFragment.newInstance(mDataSet[position]);
        carouselItemFragment.setLiveItemPosition(position);
        return carouselItemFragment;
    }

    @Override
    public int getCount() {
        return size;
    }
}
