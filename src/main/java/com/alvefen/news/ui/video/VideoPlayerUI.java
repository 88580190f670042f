package com.alvefen.news.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The video player's own UI over the video: the control bar (the views the layout puts inside it) and a
 * closed caption line at the bottom, each shown or hidden on demand.
 */
public class VideoPlayerUI extends FrameLayout {

    private TextView captionView;

    public VideoPlayerUI(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayerUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        captionView = new TextView(context);
        captionView.setTextColor(Color.WHITE);
        captionView.setBackgroundColor(Color.argb(153, 0, 0, 0));
        captionView.setGravity(Gravity.CENTER_HORIZONTAL);
        captionView.setVisibility(View.GONE);
        addView(captionView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        captionView.bringToFront();
    }

    /**
     * Hides (true) or shows (false) the control bar.
     */
    public void hideControlBar(boolean hide) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != captionView) {
                child.setVisibility(hide ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Shows (true) or hides (false) the closed captions.
     */
    public void enableCC(boolean enable) {
        captionView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
