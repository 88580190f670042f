/*
 * Shows a sponsored article's landing page. newInstance packs the event's landing page URL and two
 * ints into the fragment arguments, and onCreate reads them back. onCreateView inflates the
 * NativeLandingPage template, sets up its web view and loads the URL. A WebViewClient shows the
 * progress bar while a page loads and fills an empty title from the page. onDestroyView destroys
 * the web view when the view goes away.
 */
package com.alvefen.news.ui.nativo;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvefen.news.events.NativoSelectionEvent;
import com.alvefen.news.ui.nativo.NativeAdLandingImpl.NativeLandingPage;

/**
 * The landing page of a Nativo sponsored article picked in a list (NativoSelectionEvent from
 * HeaderRecyclerAdapter / HeaderSubCategoryRecyclerAdapter), shown in the NativeLandingPage template.
 * The Nativo stand-in has no landing-page call, so the page's web view loads the event's URL when it is a web address.
 */
public class SponsoredContentFragment extends Fragment {

    /**
     * These keys must match between newInstance, which writes them, and onCreate, which reads
     * them.
     */
    private static final String ARG_LANDING_PAGE_URL = "landing_page_url";
    private static final String ARG_RECYCLER_VIEW_HASH = "recycler_view_hash";
    private static final String ARG_VIEW_ID = "view_id";

    private String landingPageUrl;
    // the list and the position of the ad, which Nativo's own landing-page call takes (the stand-in has none)
    private int recyclerViewHash;
    private int viewId;
    private NativeLandingPage landingPage;

    /**
     * The values travel in the arguments Bundle, which the framework restores when it recreates
     * the fragment, unlike constructor parameters.
     */
    public static SponsoredContentFragment newInstance(NativoSelectionEvent nativoSelectionEvent) {
        SponsoredContentFragment fragment = new SponsoredContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LANDING_PAGE_URL, nativoSelectionEvent.getLandingPageUrl());
        args.putInt(ARG_RECYCLER_VIEW_HASH, nativoSelectionEvent.getRecyclerViewHash());
        args.putInt(ARG_VIEW_ID, nativoSelectionEvent.getViewId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built without newInstance there are no arguments, so the URL stays
        // null and nothing is loaded.
        if (getArguments() != null) {
            landingPageUrl = getArguments().getString(ARG_LANDING_PAGE_URL);
            recyclerViewHash = getArguments().getInt(ARG_RECYCLER_VIEW_HASH);
            viewId = getArguments().getInt(ARG_VIEW_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation gets a fresh template, bound to the newly inflated view before any
        // getter is used.
        landingPage = new NativeLandingPage();
        View view = inflater.inflate(landingPage.getLayout(inflater.getContext()), container, false);
        landingPage.bindViews(view);

        WebView webView = landingPage.getContentWebView();
        // Lets landing pages that need scripts or DOM storage render in the web view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps followed links loading inside this web view instead of
        // opening them elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                landingPage.getProgressBar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                landingPage.getProgressBar().setVisibility(View.GONE);
                // The page title is used only when the label is still empty, so text already in
                // the label is kept.
                if (TextUtils.isEmpty(landingPage.getTitleLabel().getText()) && !TextUtils.isEmpty(view.getTitle())) {
                    landingPage.getTitleLabel().setText(view.getTitle());
                }
            }
        });

        // Only http and https addresses load. Anything else, null included, leaves the web view
        // empty.
        if (URLUtil.isNetworkUrl(landingPageUrl)) {
            webView.loadUrl(landingPageUrl);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // landingPage is null when onCreateView never ran. After destroy, the web view must not be
        // used again.
        if (landingPage != null && landingPage.getContentWebView() != null) {
            landingPage.getContentWebView().destroy();
        }
        super.onDestroyView();
    }
}
