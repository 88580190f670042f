/*
 * Holds the four share icon views of one FlexibleAdapter row, looked up by id from the row view;
 * the constructors only pass their arguments on to FlexibleViewHolder.
 */
package com.alvefen.news.ui.story.share;

import android.view.View;
import android.widget.ImageView;

import com.alvefen.news.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class ShareViewHolder extends FlexibleViewHolder {

    /**
     * These initializers run after the super constructor has set itemView, so each lookup searches
     * the inflated row; an id missing from the layout leaves its field null.
     */
    protected ImageView facebook = itemView.findViewById(R.id.facebook);
    protected ImageView twitter = itemView.findViewById(R.id.twitter);
    protected ImageView googlePlus = itemView.findViewById(R.id.google_plus);
    protected ImageView pinterest = itemView.findViewById(R.id.pinterest);

    public ShareViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
    }

    public ShareViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
    }
}
