package com.alvefen.news.config;

import android.content.Context;

/**
 * Hands out the fragment factory of this app (a TV station app: TVFragmentFactory).
 */
public class FragmentFactory {

    private static FragmentFactoryIfc fragmentFactory;

    private FragmentFactory() {
    }

    public static synchronized FragmentFactoryIfc getInstance(Context context) {
        if (fragmentFactory == null) {
            fragmentFactory = new TVFragmentFactory();
        }
        return fragmentFactory;
    }
}
