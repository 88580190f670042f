/*
 * Row holder for a story body that finds its CustomWebView once, in the constructor, so the
 * adapter can reach it.
 */
package com.alvefen.news.ui.story;

import android.view.View;

import com.alvefen.news.R;
import com.alvefen.news.views.CustomWebView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class StoryViewHolder extends FlexibleViewHolder {

    public CustomWebView webView;

    public StoryViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        webView = itemView.findViewById(R.id.story_web_view);
        // Keeps RecyclerView from recycling this holder, so its web view is never handed to
        // another row.
        setIsRecyclable(false);
    }
}
