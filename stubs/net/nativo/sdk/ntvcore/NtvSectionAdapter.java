// Stand-in for Nativo's NtvSectionAdapter (net.nativo.sdk.ntvcore), which no registry serves: what a list that
// hosts Nativo ads answers and is told.
package net.nativo.sdk.ntvcore;

import android.view.View;

import net.nativo.sdk.ntvadtype.NtvBaseInterface;

public interface NtvSectionAdapter {

    boolean shouldPlaceAdAtIndex(String sectionUrl, int index);

    void onReceiveAd(String sectionUrl, int index, NtvAdData adData);

    void onFail(String sectionUrl, int index);

    void needsDisplayLandingPage(String sectionUrl, int index);

    void needsDisplayClickOutURL(String sectionUrl, String clickOutUrl);

    void hasbuiltView(View view, NtvBaseInterface adView, NtvAdData adData);

    Class<?> registerLayoutClassForIndex(int index, NtvAdData.NtvAdTemplateType templateType);
}
