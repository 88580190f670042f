/*
 * App bar behavior for a CoordinatorLayout that remembers the direction of the latest nested
 * pre-scroll and forces each fling's vertical velocity to match it. For upward flings on a
 * RecyclerView, the fling is reported as consumed only while the list's first visible item is past
 * the threshold.
 */
package com.alvefen.news.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * The first visible child's adapter position must exceed this, so 4 or more, for an upward
     * fling to count as consumed.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * True when the last pre-scroll moved down the content (dy > 0); a zero dy counts as false.
     */
    private boolean isPositive;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(@NonNull final CoordinatorLayout coordinatorLayout,
                                 @NonNull final AppBarLayout child,
                                 @NonNull final View target,
                                 final float velocityX,
                                 float velocityY,
                                 final boolean consumed) {

        // Flips the sign when velocity and last scroll direction disagree, e.g. last dy 12 and
        // velocityY -800 gives 800; a velocity of 0 is left as is.
        velocityY = (velocityY > 0 && !isPositive) || (velocityY < 0 && isPositive)
                ? velocityY * -1
                : velocityY;
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            final boolean consume = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;

            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consume);
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child,
                                  final View target, final int dx, final int dy, final int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Set after the base behavior has handled the pre-scroll, ready for the fling that
        // follows.
        isPositive = dy > 0;
    }

}
