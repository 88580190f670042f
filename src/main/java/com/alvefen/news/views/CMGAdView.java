package com.alvefen.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alvefen.news.manager.AdsManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A layout that holds one banner ad, loaded through the AdsManager (Amazon first, then AdMob).
 */
public class CMGAdView extends LinearLayout {

    private AdView adView;
    private boolean adSet = false;

    public CMGAdView(Context context) {
        super(context);
        init();
    }

    public CMGAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CMGAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * @param adUnitId             the ad unit to show
     * @param adSize               the size of the ad
     * @param requireAdChangeEvent whether to post an AdLayoutSizeChangeEvent once the ad has a height
     * @param url                  the page the ad is shown with (for contextual targeting), or null
     */
    public void loadAd(String adUnitId, AdSize adSize, boolean requireAdChangeEvent, String url) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return;
        }
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(getContext());
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adSet = true;
        AdsManager.getInstance(getContext()).loadAmazonA9AdView(adSize, adView, this, url, requireAdChangeEvent);
    }

    public boolean isAdSet() {
        return adSet;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adView != null) {
            adView.pause();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adView != null) {
            adView.resume();
        }
    }
}
