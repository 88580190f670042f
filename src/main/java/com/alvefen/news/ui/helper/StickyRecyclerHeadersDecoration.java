/*
 * Draws group headers for a RecyclerView. Header views come from a HeaderViewCache built over the
 * adapter and the orientation provider. getItemOffsets leaves a gap before the first item of each
 * header id, and onDrawOver draws that header into the gap. onDrawOver also draws the first
 * visible child's header pinned at the list's leading edge, where the next group's header pushes
 * it out. A position starts a new header when its id is non-negative and differs from the previous
 * position's id.
 */
package com.alvefen.news.ui.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.news.caching.HeaderProvider;
import com.alvefen.news.caching.HeaderViewCache;

/**
 * Draws the header of each group of items above the group's first item, and keeps the header of the
 * group at the top of the list pinned there until the next header pushes it away.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private final OrientationProvider mOrientationProvider;
    private final HeaderProvider mHeaderProvider;

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
        mOrientationProvider = new OrientationProvider();
        mHeaderProvider = new HeaderViewCache(adapter, mOrientationProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Only the first item of a group gets room; headerless items and items in the middle of a
        // group keep the default zero offsets.
        if (position == RecyclerView.NO_POSITION || !hasNewHeader(position)) {
            return;
        }
        View header = mHeaderProvider.getHeader(parent, position);
        if (isVertical(parent)) {
            // The header is drawn into this gap, so the gap equals the header's height, or its
            // width when the list is horizontal.
            outRect.top = header.getHeight();
        } else {
            outRect.left = header.getWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        // There is nothing to draw when no children are laid out or the adapter is empty.
        if (childCount <= 0 || mAdapter.getItemCount() <= 0) {
            return;
        }
        boolean vertical = isVertical(parent);
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Only the first child's header is pinned, even when that child sits in the middle of
            // its group; other children draw a header only at the start of a group.
            boolean pinned = i == 0 && hasHeader(position);
            if (!pinned && !hasNewHeader(position)) {
                continue;
            }
            View header = mHeaderProvider.getHeader(parent, position);
            int left;
            int top;
            if (vertical) {
                left = child.getLeft();
                // An unpinned header sits right above its item, inside the gap made by
                // getItemOffsets.
                top = child.getTop() - header.getHeight();
                if (pinned) {
                    // The pinned header sticks at the top padding once its own place has scrolled
                    // above it.
                    top = Math.max(parent.getPaddingTop(), top);
                    int nextHeaderTop = findNextHeaderStart(parent, i, position, true);
                    if (nextHeaderTop != Integer.MAX_VALUE && nextHeaderTop < top + header.getHeight()) {
                        // This is the push-away: e.g. a 40px header pinned at top 0, with the next
                        // header starting at 25, is moved to -15, so it slides off as the next one
                        // arrives.
                        top = nextHeaderTop - header.getHeight();
                    }
                }
            } else {
                top = child.getTop();
                left = child.getLeft() - header.getWidth();
                if (pinned) {
                    left = Math.max(parent.getPaddingLeft(), left);
                    int nextHeaderLeft = findNextHeaderStart(parent, i, position, false);
                    if (nextHeaderLeft != Integer.MAX_VALUE && nextHeaderLeft < left + header.getWidth()) {
                        left = nextHeaderLeft - header.getWidth();
                    }
                }
            }
            // Drawing on a saved, translated canvas places the header without moving the view, and
            // restore undoes the translation before the next header.
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Where the next header after the pinned one starts (its top, or its left for horizontal lists).
     */
    private int findNextHeaderStart(RecyclerView parent, int childIndex, int position, boolean vertical) {
        long headerId = mAdapter.getHeaderId(position);
        for (int i = childIndex + 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            // Headerless items and later items of the same group are skipped. The first visible
            // group start with a different id gives the next header's edge: its item's top minus
            // that header's height, or left minus width.
            if (hasNewHeader(nextPosition) && mAdapter.getHeaderId(nextPosition) != headerId) {
                View nextHeader = mHeaderProvider.getHeader(parent, nextPosition);
                return vertical ? next.getTop() - nextHeader.getHeight() : next.getLeft() - nextHeader.getWidth();
            }
        }
        // MAX_VALUE means no other header is on screen, which tells the caller not to push.
        return Integer.MAX_VALUE;
    }

    private boolean hasHeader(int position) {
        // Negative ids mean no header, and out-of-range positions also count as having none.
        return position >= 0 && position < mAdapter.getItemCount() && mAdapter.getHeaderId(position) >= 0;
    }

    private boolean hasNewHeader(int position) {
        if (!hasHeader(position)) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        // E.g. header ids 3, 3, 5 give new headers at positions 0 and 2 only.
        return mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    private boolean isVertical(RecyclerView parent) {
        return mOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL;
    }

    /**
     * Forgets the header views made so far, so that they are made again with the adapter's current data.
     */
    public void invalidateHeaders() {
        mHeaderProvider.invalidate();
    }
}
