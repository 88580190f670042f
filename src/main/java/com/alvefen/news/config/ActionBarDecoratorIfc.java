/*
 * Declares what screens need from a shared action bar: its weather, traffic, share, logo, live and
 * done views, show and hide calls for the bar, share icon and done button, state-driven changes
 * and title text.
 */
package com.alvefen.news.config;

import android.widget.ImageView;
import android.widget.TextView;

public interface ActionBarDecoratorIfc {

    TextView getWeatherTextView();

    ImageView getTrafficImageView();

    ImageView getShareImageView();

    ImageView getLogoImage();

    ImageView getLiveIcon();

    void hide();

    void show();

    void showShareIcon();

    void hideShareIcon();

    void showDoneButton();

    void hideDoneButton();

    void togglePosition();

    void changeForState(ActionBarFragmentState state);

    void setTitleText(String titleText, boolean showLogo);

    String getTitleText();

    TextView getDoneButton();

    void setShowLogoIcon(Boolean logoIcon);
}
