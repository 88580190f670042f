/*
 * Sorts each navigation by URI scheme alone: http, https and scheme-less links load into the
 * wrapped view, and every other scheme becomes a VIEW intent.
 */
package com.alvefen.news.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links inside the given {@link CustomWebView}; other links (mail, phone, app links) go to the
 * application that handles them.
 */
public class CustomWebViewClient extends WebViewClient {

    private final CustomWebView webView;

    public CustomWebViewClient(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A scheme-less URL has a null scheme and counts as a web link.
        if (scheme == null || scheme.equals("http") || scheme.equals("https")) {
            webView.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the scheme, false lets the WebView try the URL itself.
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Same rules for the request-based overload; a null URL goes back to the WebView.
        return request.getUrl() != null && shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
