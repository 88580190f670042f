/*
 * Holds the story header's image and play icon and slides the header out of view and back when
 * video collapse or expand events arrive on the default EventBus. Both animations move the item's
 * top margin between 0 and minus (measured height minus 40dp) over 250 ms. Collapsing hides the
 * view at once, and expanding keeps it invisible until its animation ends. mMeasuredHeight is
 * recomputed before each animation and read by its frame callbacks. Only the two-argument
 * constructor registers with the bus, so holders built with the sticky-header constructor receive
 * neither event.
 */
package com.alvefen.news.ui.story.header.image;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.utils.Utils;
import com.alvefen.news.R;
import com.alvefen.news.events.CollapseVideoEvent;
import com.alvefen.news.events.ExpandVideoEvent;
import com.alvefen.news.events.ResizeHeaderImageEvent;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryImageHeaderViewHolder extends FlexibleViewHolder {

    public ImageView storyImage;
    public ImageView playIcon;
    private int mMeasuredHeight;

    public StoryImageHeaderViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);

        // EventBus throws if the same subscriber is registered twice, so registration happens only
        // when this instance is not already on the bus.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        storyImage = itemView.findViewById(R.id.story_image);
        playIcon = itemView.findViewById(R.id.play_icon);
        this.setIsRecyclable(true);
        itemView.setTag(0);

    }

    public StoryImageHeaderViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);

        storyImage = itemView.findViewById(R.id.story_image);
        playIcon = itemView.findViewById(R.id.play_icon);
        this.setIsRecyclable(true);
        itemView.setTag(0);
    }

    /**
     * MAIN mode delivers the event on the UI thread, which the view and animation calls below
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollapseVideoEvent event) {
        collapseVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExpandVideoEvent event) {
        expandVideo();
    }

    private void collapseVideo() {

       itemView.setVisibility(View.INVISIBLE);

        // Example: a 300 px header with 40dp as 80 px (density 2) gives 220, so the margin runs
        // from 0 to -220 and a 40dp band of layout space stays behind the invisible view.
        mMeasuredHeight = itemView.getMeasuredHeight() - (int) Utils.calculateDpToPixel(40, itemView.getContext());
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // The cast assumes the item sits in a RecyclerView. The params are changed and set
                // back on every frame so the new margin triggers a relayout.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = (int) (-(mMeasuredHeight)*
                        interpolatedTime);
                itemView.setLayoutParams(layoutParams);

            }
        };
        // A factor of 4 gives a strong ease-out, so most of the movement happens early in the 250
        // ms.
        a.setInterpolator(new DecelerateInterpolator(4));
        a.setDuration(250);
        itemView.startAnimation(a);

    }

    private void expandVideo() {

        // With the same 220 px example, the margin runs from -220 back to 0, so the header slides
        // down into place.
        mMeasuredHeight = itemView.getMeasuredHeight() - (int) Utils.calculateDpToPixel(40, itemView.getContext());
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = (int) (-mMeasuredHeight+((mMeasuredHeight)*
                        interpolatedTime));
                itemView.setLayoutParams(layoutParams);

                // This is posted on every animation frame, so subscribers get a burst of resize
                // events during one expansion.
                EventBus.getDefault().post(new ResizeHeaderImageEvent());

            }
        };
        a.setInterpolator(new DecelerateInterpolator(4));
        a.setDuration(250);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // The header stays hidden while it slides and is shown only once the margin
                // reaches 0 in onAnimationEnd.
                itemView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                itemView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        itemView.startAnimation(a);

    }
}
