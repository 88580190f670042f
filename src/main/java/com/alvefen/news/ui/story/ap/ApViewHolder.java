package com.alvefen.news.ui.story.ap;

import android.view.View;
import android.widget.TextView;

import com.alvefen.news.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class ApViewHolder extends FlexibleViewHolder {

    public TextView apCopyright;

    public ApViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        // The view is looked up once; this is null if the layout has no R.id.ap_copyright.
        apCopyright = itemView.findViewById(R.id.ap_copyright);
    }
}
