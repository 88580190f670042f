/*
 * Shows one web page in a WebView inside a fragment, using the URL, title and ad tag that
 * newInstance stores as arguments and onCreate reads back. onCreateView sets up the WebView, adds
 * a campaign query to URLs on the site's own domain, loads the page and posts an event saying
 * whether the bottom ad should show. Page file inputs go through the inner chrome client, which
 * keeps the WebView's callback in mUploadMessage and starts a content picker. onActivityResult
 * later answers that callback and clears it. The title also feeds the screen-view analytics
 * methods.
 */
package com.alvefen.news.ui.web;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.events.AdChangeEvent;
import com.alvefen.news.views.CustomWebView;
import com.alvefen.news.views.CustomWebViewClient;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * A fragment containing a simple view.
 */
public class WebFragment extends Fragment implements ScreenViewAnalytics {

    private CustomWebView wv;
    private ProgressBar loading;
    private String url;
    private String title;
    private String adTag;

    /**
     * Pending file-chooser callback from the page, or null; at most one is held, and each is
     * answered once and then cleared.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Request code that ties the picker started in onShowFileChooser to the result handled in
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    private HashMap<String, String> valuesMap;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    public static WebFragment newInstance(String url, String title, String adTag) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        args.putString(ARG_PARAM2, title);
        args.putString(ARG_PARAM3, adTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, url, title and adTag all stay null.
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
            title = getArguments().getString(ARG_PARAM2);
            adTag = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);

        wv = view.findViewById(R.id.webPage);
        loading = view.findViewById(R.id.pageProgress);

        // Shows the progress bar when a page starts and hides it when the page finishes, on top of
        // CustomWebViewClient's own handling.
        wv.setWebViewClient(new CustomWebViewClient(wv){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
            }
        });

        wv.setWebChromeClient(new MyWebChromeClient());
        wv.getSettings().setJavaScriptEnabled(true);

        wv.getSettings().setDomStorageEnabled(true);
        // Offscreen pre-rastering exists only from API 23, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wv.getSettings().setOffscreenPreRaster(true);
        }

        String siteDomain = getActivity().getResources().getString(R.string.gai_siteDomain);
        if (!siteDomain.isEmpty() && this.url.contains(siteDomain)) {
            if (url.contains("?nowrap")) {
                url = url.replace("?nowrap", "?ecmp=tv_app_news_web-view-in-app&nowrap");
            } else {
                String seperator = url.contains("?") ? "&" : "?";
                url = url + seperator + "ecmp=tv_app_news_web-view-in-app&nowrap";
            }
        }

        wv.loadUrl(url);

        // Runs on each view creation, so the ad state is posted again whenever the view is
        // rebuilt.
        initBottomAd();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the host activity to portrait on each resume, not just on first show.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * wv is only set once onCreateView has run, so this and goBack need the view to exist.
     */
    public boolean canGoBack() {
        return wv.canGoBack();
    }

    public void goBack() {
        wv.goBack();
    }

    /**
     * Posts exactly one AdChangeEvent per call: show is true only when an ad tag is present and
     * the show_ads_for_webviews flag is on, otherwise false.
     */
    private void initBottomAd() {
        if(!TextUtils.isEmpty(adTag) && getResources().getBoolean(R.bool.show_ads_for_webviews)) {
            AdChangeEvent adChangeEvent = new AdChangeEvent();
            adChangeEvent.setShowAd(true);
            EventBus.getDefault().post(adChangeEvent);
        } else {
            AdChangeEvent adChangeEvent = new AdChangeEvent();
            adChangeEvent.setShowAd(false);
            EventBus.getDefault().post(adChangeEvent);
        }
    }

    @Override
    public String pageName() {
        return title;
    }

    @Override
    public String getPrimaryCategory() {
        return "news";
    }

    @Override
    public HashMap<String, String> getCdValues() {
        // A new map is built on each call and replaces the field. Page title and content type both
        // come from the formatted title.
        valuesMap = new HashMap<>();
        valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), AnalyticsHelper.formatAnalyticsTitle(title));
        valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(),AnalyticsHelper.formatAnalyticsTitle(title));
        valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
        return valuesMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE)
        {
            // Results with no pending callback are dropped.
            if (null == mUploadMessage) {
                return;
            }
            // A cancel or missing intent answers the page with null, so its file input is released
            // instead of left waiting.
            if (intent == null || resultCode != Activity.RESULT_OK) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            String dataString = intent.getDataString();
            Uri [] results = null;
            // Only the single data URI is read; with no data string the page gets null.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};

            mUploadMessage.onReceiveValue(results);
            // Clearing the callback stops a later result from answering it a second time.
            mUploadMessage = null;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // An earlier unanswered callback is closed with null before the new one replaces it.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = filePathCallback;

            // Opens a picker for any openable content of any MIME type.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

            // Returning true tells the WebView the app handles the chooser and will answer
            // filePathCallback itself.
            return true;
        }
    }
}
