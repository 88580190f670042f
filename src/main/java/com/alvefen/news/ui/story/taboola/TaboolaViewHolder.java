/*
 * Row holder that finds its TaboolaScrollableView by id once the FlexibleViewHolder constructor
 * has set itemView; TaboolaStoryItem reads, reconfigures and finally clears that field, so it is
 * protected and not final.
 */
package com.alvefen.news.ui.story.taboola;

import android.view.View;

import com.alvefen.news.R;
import com.alvefen.news.views.TaboolaScrollableView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class TaboolaViewHolder  extends FlexibleViewHolder {

    protected TaboolaScrollableView taboolaRecyclerView = (TaboolaScrollableView) itemView.
            findViewById(R.id.taboola_recycler_view);

    public TaboolaViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
    }

    public TaboolaViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
    }
}
