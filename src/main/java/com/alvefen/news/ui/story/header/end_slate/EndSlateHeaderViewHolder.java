/*
 * Row holder for a story's end-slate header that looks up the video title, the slate container and
 * the replay, share and watch-live button layouts once, in the constructor, so binding code can
 * fill and wire them.
 */
package com.alvefen.news.ui.story.header.end_slate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.alvefen.news.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class EndSlateHeaderViewHolder extends FlexibleViewHolder {

    public TextView videoTitle;
    public PercentRelativeLayout endslateLayout;
    public LinearLayout replayButtonLayout;
    public LinearLayout shareButtonLayout;
    public RelativeLayout watchLiveButtonLayout;

    public EndSlateHeaderViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        // Each lookup gives null if the inflated layout lacks that id, and nothing here checks for
        // it.
        videoTitle = itemView.findViewById(R.id.video_title);
        endslateLayout = itemView.findViewById(R.id.endslate_layout);
        replayButtonLayout = itemView.findViewById(R.id.replay_button_layout);
        shareButtonLayout = itemView.findViewById(R.id.share_button_layout);
        watchLiveButtonLayout = itemView.findViewById(R.id.watch_live_button_layout);
    }
}
