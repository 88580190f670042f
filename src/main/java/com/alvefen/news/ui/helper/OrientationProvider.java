/*
 * Reads a RecyclerView's scroll direction and reverse flag from its layout manager when that
 * manager is a LinearLayoutManager; GridLayoutManager is included, since it extends that class.
 */
package com.alvefen.news.ui.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the sticky headers which way a RecyclerView scrolls.
 */
public class OrientationProvider {

    public int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        // Any other layout manager, or none at all, is treated as vertical.
        return LinearLayoutManager.VERTICAL;
    }

    public boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Returns false for any layout manager that is not a LinearLayoutManager.
        return layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }
}
