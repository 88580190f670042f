/*
 * Looks up the headline, date, byline and sponsored-label views of a byline row once, so
 * BylineStoryItem can fill them. Both constructors do the same lookups; they differ only in the
 * extra stickyH flag passed to FlexibleViewHolder.
 */
package com.alvefen.news.ui.story.by;

import android.view.View;
import android.widget.TextView;

import com.alvefen.news.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class BylineViewHolder extends FlexibleViewHolder {

    public TextView headline;
    public TextView date;
    public TextView by;
    public TextView sponsoredContent;

    public BylineViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        headline = itemView.findViewById(R.id.headline);
        date = itemView.findViewById(R.id.date);
        by = itemView.findViewById(R.id.by);
        sponsoredContent = itemView.findViewById(R.id.sponsored_content);

        // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
        // position while the flag stays false.
        setIsRecyclable(false);
        itemView.setTag(0);
    }

    public BylineViewHolder(View view, FlexibleAdapter adapter, boolean stickyH) {
        // stickyH is passed unchanged to the superclass; the rest matches the two-argument
        // constructor.
        super(view, adapter, stickyH);
        headline = itemView.findViewById(R.id.headline);
        date = itemView.findViewById(R.id.date);
        by = itemView.findViewById(R.id.by);
        sponsoredContent = itemView.findViewById(R.id.sponsored_content);

        setIsRecyclable(false);
        itemView.setTag(0);
    }
}
