/*
 * Binds the action bar's views from a supplied root view once, then switches their visibility,
 * clickability and logo animation as screens change. Resource flags (live, traffic, save, logo,
 * title) and the logo_type string are read on each call and decide which views are touched. The
 * showLogoIcon field, seeded from a resource flag and changed by setShowLogoIcon, gates the logo
 * and hamburger changes. Share icon and done button act as alternatives, and their hide methods
 * restore the hamburger for a square logo.
 */
package com.alvefen.news.config;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvefen.news.R;
import com.alvefen.news.ui.home.AnimatedIconView;
import com.alvefen.news.utils.Utils;

public abstract class BaseActionBarDecorator implements ActionBarDecoratorIfc {

    private static final String TAG = BaseActionBarDecorator.class.getSimpleName();
    /* Options menu items */
    protected AnimatedIconView animatedIcon;
    protected TextView doneTextView;
    /**
     * Read only by togglePosition; nothing here assigns it, so it stays null until a subclass sets
     * it, and null takes the same path as CLOSED.
     */
    protected ICON_POSITION iconPosition;
    protected ImageView hamburger;
    protected ImageView logoImage;
    protected ImageView shareImageView;
    protected ImageView saveImageView;
    protected ImageView trafficImageView;
    protected ImageView liveIcon;
    protected TextView weatherTextView;
    protected TextView titleTextView;
    protected ImageView titleLogoView;
    /**
     * Not looked up in the constructor; hide and show skip it while null, so it only takes part
     * once a subclass assigns it.
     */
    protected View topGradient;
    private Context context;
    private int iconAnimationOffset;
    /**
     * Seeded from the logo_icon resource flag and replaced only through setShowLogoIcon.
     */
    private boolean showLogoIcon;

    /**
     * Several views are dereferenced without null checks here and in hide, show and
     * setupFromFeatureFlags, so the layout passed as v must contain those ids; the share and done
     * methods null-check theirs.
     */
    public BaseActionBarDecorator(Context context, View v) {
        this.context = context;

        iconAnimationOffset = Utils.getAnimationOffset(context);
        hamburger = v.findViewById(R.id.homeImageView);
        logoImage = v.findViewById(R.id.inAppLogo);
        shareImageView = v.findViewById(R.id.shareImageView);
        saveImageView = v.findViewById(R.id.saveImageView);
        trafficImageView = v.findViewById(R.id.trafficImageView);
        liveIcon = v.findViewById(R.id.liveTextView);
        weatherTextView = v.findViewById(R.id.temperatureTextView);
        titleTextView = v.findViewById(R.id.title_text_view);
        titleLogoView = v.findViewById(R.id.title_logo);
        showLogoIcon = this.context.getResources().getBoolean(R.bool.logo_icon);

        doneTextView = v.findViewById(R.id.doneTextView);

        // hide traffic thing for now
        trafficImageView.setVisibility(View.GONE);

        animatedIcon = v.findViewById(R.id.animated_surfaceView);

        // just hide the livetextview for WHIO (with AnimatedIconView)
        if (context.getResources().getString(R.string.notification_title).contains("WHIO")) {
            animatedIcon.setVisibility(View.GONE);
        } else {
            liveIcon.setVisibility(View.INVISIBLE);
        }

        // Runs last because it reads showLogoIcon and the views set above; a disabled flag
        // overrides the visibility chosen just before.
        setupFromFeatureFlags();
    }

    @Override
    public void setShowLogoIcon(Boolean logoIcon) {
        // hide runs before the field changes, so it sees the old value: switching from true to
        // false clears the logo, while false to false does nothing in hide. A null argument throws
        // a NullPointerException on unboxing.
        if (!logoIcon) {
            this.hide();
        }

        showLogoIcon = logoIcon;

        if (showLogoIcon) {
            show();
        }
    }

    protected void setupFromFeatureFlags() {
        if (!context.getResources().getBoolean(R.bool.live_icon)) {
            liveIcon.setVisibility(View.GONE);
            animatedIcon.setVisibility(View.GONE);
        }

        if (!context.getResources().getBoolean(R.bool.traffic_icon)) {
            trafficImageView.setVisibility(View.GONE);
        }

        if (!showLogoIcon) {
            logoImage.setVisibility(View.GONE);
            hamburger.setVisibility(View.GONE);
        }
    }

    public void hide() {
        // The logo bitmap is cleared and the logo made INVISIBLE, keeping its space, while the
        // hamburger goes GONE; with the logo off only the gradient changes.
        if (showLogoIcon) {
            hamburger.setVisibility(View.GONE);
            logoImage.setImageBitmap(null);
            logoImage.setVisibility(View.INVISIBLE);
        }
        if (topGradient != null) {
            topGradient.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (showLogoIcon) {
            // Set again because hide cleared the bitmap; the hamburger returns only for the SQUARE
            // logo type.
            logoImage.setImageResource(R.drawable.station_logo);
            if (context.getResources().getString(R.string.logo_type).equals("SQUARE") && showLogoIcon && null != hamburger) {
                hamburger.setVisibility(View.VISIBLE);
            }
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        if (topGradient != null) {
            topGradient.setVisibility(View.VISIBLE);
        }
    }

    public AnimatedIconView getAnimatedIcon() {
        return animatedIcon;
    }

    public ImageView getLiveIcon() {
        return liveIcon;
    }

    public ImageView getLogoImage() {
        return logoImage;
    }

    public ImageView getShareImageView() {
        return shareImageView;
    }

    public ImageView getTrafficImageView() {
        return trafficImageView;
    }

    public TextView getWeatherTextView() {
        return weatherTextView;
    }

    /**
     * Hides the done button and shows the share icon as clickable, plus the save icon when its
     * flag is on.
     */
    public void showShareIcon() {
        if (context.getResources().getBoolean(R.bool.traffic_icon)) {
            if (null != trafficImageView)
                trafficImageView.setVisibility(View.GONE);
        }

        if (null != doneTextView)
            doneTextView.setVisibility(View.GONE);

        if (null != shareImageView) {
            shareImageView.setVisibility(View.VISIBLE);
            shareImageView.setClickable(true);
        }

        if (context.getResources().getBoolean(R.bool.save_icon)) {
            if (null != saveImageView) {
                saveImageView.setVisibility(View.VISIBLE);
            }
        }

        // For a SQUARE logo, shrinks it starting from offset 0 and hides the hamburger;
        // hideShareIcon brings the hamburger back but does not regrow the logo.
        if (context.getResources().getString(R.string.logo_type).equals("SQUARE") && showLogoIcon) {
            Utils.shrinkLogo(context, logoImage, 0, iconAnimationOffset, 0, 0, 500);
            if (null != logoImage) {
                logoImage.setClickable(false);
            }
            if (null != hamburger)
                hamburger.setVisibility(View.GONE);
        }
    }

    public void hideShareIcon() {
        if (null != shareImageView)
            shareImageView.setVisibility(View.GONE);

        if (null != doneTextView)
            doneTextView.setVisibility(View.GONE);

        if (context.getResources().getBoolean(R.bool.save_icon)) {
            if (null != saveImageView) {
                saveImageView.setVisibility(View.GONE);
            }
        }

        if (context.getResources().getString(R.string.logo_type).equals("SQUARE") && showLogoIcon) {
            if (null != hamburger)
                hamburger.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as showShareIcon with the roles swapped: done becomes visible and clickable while
     * share is hidden.
     */
    public void showDoneButton() {
        if (null != doneTextView) {
            doneTextView.setVisibility(View.VISIBLE);
            doneTextView.setClickable(true);
        }

        if (context.getResources().getBoolean(R.bool.traffic_icon)) {
            if (null != trafficImageView)
                trafficImageView.setVisibility(View.GONE);
        }

        if (null != shareImageView) {
            shareImageView.setVisibility(View.GONE);
            shareImageView.setClickable(true);
        }

        if (context.getResources().getBoolean(R.bool.save_icon)) {
            if (null != saveImageView) {
                saveImageView.setVisibility(View.VISIBLE);
            }
        }

        if (context.getResources().getString(R.string.logo_type).equals("SQUARE") && showLogoIcon) {
            Utils.shrinkLogo(context, logoImage, 0, iconAnimationOffset, 0, 0, 500);
            if (null != logoImage) {
                logoImage.setClickable(false);
            }
            if (null != hamburger)
                hamburger.setVisibility(View.GONE);
        }
    }

    public void hideDoneButton() {
        if (null != doneTextView)
            doneTextView.setVisibility(View.GONE);

        if (null != shareImageView)
            shareImageView.setVisibility(View.GONE);

        if (context.getResources().getBoolean(R.bool.save_icon)) {
            if (null != saveImageView) {
                saveImageView.setVisibility(View.GONE);
            }
        }

        if (context.getResources().getBoolean(R.bool.traffic_icon)) {
            if (null != trafficImageView) {
            }
        }


        if (context.getResources().getString(R.string.logo_type).equals("SQUARE") && showLogoIcon) {
            if (null != hamburger)
                hamburger.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while the logo is off. With iconPosition OPEN it animates the logo with
     * iconAnimationOffset as first offset and 125 as last argument; with CLOSED or null every
     * argument is 0.
     */
    public void togglePosition() {
        if (showLogoIcon) {
            if (iconPosition == ICON_POSITION.OPEN) {
                Utils.animateView(context, logoImage, iconAnimationOffset, 0, 0, 0, 125);
            } else {
                Utils.animateView(context, logoImage, 0, 0, 0, 0, 0);
            }
        }

    }

    /**
     * A null state throws a NullPointerException. Five content states shrink the logo,
     * PAGER_FRAGMENT also makes share clickable, PUSH_SETTING_FRAGMENT shows the done button
     * instead, and any other state leaves the bar unchanged.
     */
    public void changeForState(ActionBarFragmentState state) {
        switch (state) {
            case PAGER_FRAGMENT:
                shrinkLogo();
                shareImageView.setClickable(true);
                break;
            case WEB_FRAGMENT:
                shrinkLogo();
                break;
            case SUBCATEGORY_FRAGMENT:
                shrinkLogo();
                break;
            case VIDEO_FRAGMENT:
                shrinkLogo();
                break;
            case IMAGE_FRAGMENT:
                shrinkLogo();
                break;
            case PUSH_SETTING_FRAGMENT:
                showDoneButton();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the share and done paths, which pass 0 as the first offset, this passes
     * iconAnimationOffset for both offsets.
     */
    private void shrinkLogo() {
        if (showLogoIcon) {
            Utils.shrinkLogo(context, logoImage, iconAnimationOffset, iconAnimationOffset, 0, 0, 500);
            logoImage.setClickable(false);
        }

    }

    /**
     * Does nothing unless the activity_title flag is on. Views swap only when the wanted one is
     * not already showing, and the text is always written last: with showLogo true and the logo
     * GONE, the text view is hidden and cleared, the logo shown, then titleText is set while
     * hidden, so getTitleText still returns it.
     */
    public void setTitleText(String titleText, boolean showLogo) {
        if (context.getResources().getBoolean(R.bool.activity_title)) {
            if (showLogo) {
                if (titleLogoView.getVisibility() == View.GONE) {
                    titleTextView.setVisibility(View.GONE);
                    titleTextView.setText("");
                    titleLogoView.setVisibility(View.VISIBLE);
                }

            } else {
                if (titleTextView.getVisibility() != View.VISIBLE) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleLogoView.setVisibility(View.GONE);
                }
            }
            titleTextView.setText(titleText);
        }
    }

    public String getTitleText() {
        return titleTextView.getText().toString();
    }

    public TextView getDoneButton() {
        return doneTextView;
    }

    enum ICON_SIZE {
        LARGE, SMALL
    }

    enum ICON_POSITION {
        OPEN, CLOSED
    }

    enum DRAWER_POSITION {
        OPEN, CLOSED
    }

    enum NAIVAGATION_MODE {
        BACK, DRAWER
    }
}
