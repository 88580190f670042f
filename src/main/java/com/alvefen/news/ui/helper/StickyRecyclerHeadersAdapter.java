package com.alvefen.news.ui.helper;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.news.ui.home.HeaderRecyclerAdapter;
import com.alvefen.news.ui.navigation.MenuAdapter;

/**
 * An adapter whose items are grouped under headers that stick to the top of the list.
 */
public interface StickyRecyclerHeadersAdapter {

    /**
     * @return the id of the header the item at this position belongs to, or a negative value for no header
     */
    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    void onBindHeaderViewHolder(MenuAdapter.ViewHolder holder, int position);

    void onBindHeaderViewHolder(HeaderRecyclerAdapter.ImageViewHolder holder, int position);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemCount();
}
