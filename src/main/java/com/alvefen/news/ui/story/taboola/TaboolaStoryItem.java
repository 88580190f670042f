/*
 * Represents one list row that shows a TaboolaScrollableView loaded from a CoreItem.
 * createViewHolder builds and keeps the holder, starts the load and registers this item as the
 * scroll-to-top listener. The row stays hidden until setVisible is called, and the storyLoaded
 * flag carries that call over to a holder built afterwards. bindViewHolder keeps the view's scroll
 * setting in line with its widget-scroll flag, and destroy tears the kept view down.
 */
package com.alvefen.news.ui.story.taboola;

import android.view.View;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.cyratra.android.listeners.ScrollToTopListener;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;
import java.util.UUID;

public class TaboolaStoryItem extends AbstractFlexibleItem<TaboolaViewHolder> implements ScrollToTopListener {

    /**
     * A random UUID made per instance; equals and hashCode use only this, so two items built from
     * the same CoreItem still count as different items to the adapter.
     */
    protected String id;
    /**
     * The last holder made by createViewHolder; setVisible, destroy and the scroll-to-top callback
     * act on it, and skip the view while it is null.
     */
    private TaboolaViewHolder holder;
    private CoreItem mItem;
    private boolean storyLoaded = false;

    public TaboolaStoryItem(CoreItem item) {
        this.id = UUID.randomUUID().toString();
        this.mItem = item;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TaboolaStoryItem) {
            TaboolaStoryItem inItem = (TaboolaStoryItem) o;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.taboola_item;
    }

    @Override
    public TaboolaViewHolder createViewHolder(View view, FlexibleAdapter
            adapter) {
        holder = new TaboolaViewHolder(view, adapter);
        if (!storyLoaded) {
            holder.taboolaRecyclerView.setVisibility(View.GONE);
        }
        holder.taboolaRecyclerView.setScrollToTopListener(this);
        holder.taboolaRecyclerView.loadTaboola(mItem, view.getContext());
        return holder;
    }

    @Override
    public void bindViewHolder(final FlexibleAdapter adapter, final TaboolaViewHolder holder, int position, List payloads) {
        boolean isWidgetScroll = holder.taboolaRecyclerView.isEnableWidgetScroll();
        // setScrollEnabled is called only when the state differs, so a rebind with nothing changed
        // leaves the view as it is.
        if (holder.taboolaRecyclerView.isScrollEnabled() != isWidgetScroll) {
            holder.taboolaRecyclerView.setScrollEnabled(isWidgetScroll);
        }
    }

    @Override
    public void onTaboolaWidgetOnTop() {
        // Once the view reports it has reached the top, widget scrolling is turned off; the next
        // bind copies that into the scroll-enabled state.
        if (holder != null && holder.taboolaRecyclerView != null)
            holder.taboolaRecyclerView.enableWidgetScrolling(false);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public void setVisible() {
        if (holder != null && holder.taboolaRecyclerView != null)
            holder.taboolaRecyclerView.setVisibility(View.VISIBLE);
        storyLoaded = true;
    }

    public void destroy() {
        if (holder != null && holder.taboolaRecyclerView != null){
            holder.taboolaRecyclerView.setVisibility(View.GONE);
            holder.taboolaRecyclerView.removeAllViews();
            holder.taboolaRecyclerView.setOnClickListener(null);
            holder.taboolaRecyclerView.removeOnScrollListener();
            holder.taboolaRecyclerView.removeAllViewsInLayout();
            holder.taboolaRecyclerView.destroy();
            // Clearing the field makes later setVisible, destroy and callback calls skip the view,
            // so destroy can run more than once.
            holder.taboolaRecyclerView = null;
        }
    }
}
