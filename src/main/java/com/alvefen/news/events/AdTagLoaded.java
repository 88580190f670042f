/*
 * Wraps a loaded Google Mobile Ads AdView. url is a public field assigned directly, and
 * callingFragment is set after construction and is null until then.
 */
package com.alvefen.news.events;

import com.google.android.gms.ads.AdView;

public class AdTagLoaded {
    public AdView adView;
    public String url;
    private String callingFragment;

    public AdTagLoaded(AdView adView){
        this.adView = adView;
    }

    public String getCallingFragment() {
        return callingFragment;
    }

    public void setCallingFragment(String callingFragment) {
        this.callingFragment = callingFragment;
    }
}
