/*
 * Draws a separator under each list item whose own entry and next entry in the shared items list
 * are both stories. It reserves the separator's height in getItemOffsets and paints it in onDraw,
 * and both use the same hasDivider test. The list is held by reference, so positions stay correct
 * only while it is the list the adapter shows.
 */
package com.alvefen.news.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;

import java.util.LinkedList;

/**
 * Draws a thin line under each story of a list, but not under section headers nor above them.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Marks a section header: an item whose full text equals this string.
     */
    private static final String HEADER = "**HEADER**";

    private final LinkedList<CoreItem> items;
    private final Paint paint = new Paint();
    private final int dividerHeight;

    public SimpleDividerItemDecoration(Context context, LinkedList<CoreItem> items) {
        this.items = items;
        paint.setColor(ContextCompat.getColor(context, R.color.setting_divider_color));
        paint.setStyle(Paint.Style.FILL);
        // Kept at least 1 pixel, so a zero dimension still shows a line.
        dividerHeight = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.home_divider_height));
    }

    private boolean hasDivider(int position) {
        // NO_POSITION (-1) and the last item get no divider. In [story, story, header, story],
        // only position 0 does: 1 is followed by a header, 2 is one, and 3 is last.
        if (items == null || position < 0 || position >= items.size() - 1) {
            return false;
        }
        return !isHeader(items.get(position)) && !isHeader(items.get(position + 1));
    }

    private boolean isHeader(CoreItem item) {
        return item != null && HEADER.equals(item.getFull_text());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent.getChildAdapterPosition(view))) {
            // Only the bottom offset is set, leaving room that onDraw fills just below the child.
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, inside the space that getItemOffsets added.
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
