/*
 * Contract for supplying a header view for a RecyclerView position, plus an invalidate call whose
 * effect is left to implementers.
 */
package com.alvefen.news.caching;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderProvider {
    View getHeader(RecyclerView recyclerView, int position);

    void invalidate();
}
