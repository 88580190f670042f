/*
 * Holds two Nativo templates as static nested classes. NativeLandingPage names its layout, and
 * after bindViews has been given the inflated layout it hands out the web view, title label and
 * progress bar for the caller to fill. The caller must inflate getLayout's layout and call
 * bindViews before using any getter.
 */
package com.alvefen.news.ui.nativo;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvefen.news.R;

import net.nativo.sdk.ntvadtype.NtvBaseInterface;

/**
 * Nativo's full-page templates (registered with NativoSDK by CMGApplication): the sponsored article's landing page,
 * shown by SponsoredContentFragment, and the full-screen video player.
 */
public class NativeAdLandingImpl {

    public static class NativeLandingPage implements NtvBaseInterface {
        private WebView contentWebView;
        private TextView titleLabel;
        private ProgressBar progressBar;

        public int getLayout(Context context) {
            return R.layout.nativo_landing_page;
        }

        /**
         * Looks up the ids in the view passed in. Until this runs, each getter returns null.
         */
        public void bindViews(View v) {
            contentWebView = v.findViewById(R.id.nativo_landing_webview);
            titleLabel = v.findViewById(R.id.nativo_landing_title);
            progressBar = v.findViewById(R.id.nativo_landing_progress);
        }

        public WebView getContentWebView() {
            return contentWebView;
        }

        public TextView getTitleLabel() {
            return titleLabel;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }
    }

    public static class FullScreenVideoImpl implements NtvBaseInterface {
    }
}
