/*
 * On each frame after the list draws, finds the header of the topmost child's item, binds it into
 * a cached view that is not in the list and paints it at the top. When a header item reaches the
 * pinned header's bottom edge, the pinned one is drawn shifted up by the overlap. Positions,
 * layouts and binding come from StickyHeaderInterface.
 */
package com.alvefen.news.views;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the items at the top of a list pinned there; the next header pushes it away.
 */
public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderInterface mListener;
    /**
     * One inflated header per layout resource, reused and rebound for every header sharing that
     * layout; these views are never attached to the list.
     */
    private final SparseArray<View> headerViews = new SparseArray<>();

    public StickHeaderItemDecoration(StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A child leaving in an animation has no adapter position, so no header is drawn that
        // frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        View header = getHeaderView(headerPosition, parent);
        mListener.bindHeaderData(header, headerPosition);
        // The list never measures these detached views, so this must run before getBottom and
        // getHeight are read below.
        fixLayoutSize(parent, header);

        View childInContact = getChildInContact(parent, header.getBottom());
        if (childInContact != null && childInContact != topChild) {
            int contactPosition = parent.getChildAdapterPosition(childInContact);
            if (contactPosition != RecyclerView.NO_POSITION && mListener.isHeader(contactPosition)) {
                // Push-off: a 48px header with the next header's top at 30px is drawn at −18,
                // sliding out as that item rises.
                drawHeader(canvas, header, childInContact.getTop() - header.getHeight());
                return;
            }
        }
        drawHeader(canvas, header, 0);
    }

    private View getHeaderView(int headerPosition, RecyclerView parent) {
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        View header = headerViews.get(layoutResId);
        if (header == null) {
            header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            headerViews.put(layoutResId, header);
        }
        return header;
    }

    private void drawHeader(Canvas canvas, View header, int top) {
        // Save and restore keep the translation from shifting anything drawn after the header.
        canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child touches the point when top ≤ point < bottom; the first such child in child
            // order wins.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    /**
     * Measures and lays out the header at the list's width.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // Width is forced to the list's width; height is unconstrained, so a WRAP_CONTENT header
        // takes its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), height);
        view.measure(childWidthSpec, childHeightSpec);
        // Laid out at the origin, so getBottom equals the measured height, the contact point used
        // by onDrawOver.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Supplies, per adapter position, which item heads each section and how to inflate and fill
     * its header.
     */
    public interface StickyHeaderInterface {

        /**
         * @return the position of the header of the item at this position
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * @return the layout resource of the header at this position
         */
        int getHeaderLayout(int headerPosition);

        /**
         * Fills the header view with the data of the header at this position.
         */
        void bindHeaderData(View header, int headerPosition);

        /**
         * @return whether the item at this position is a header
         */
        boolean isHeader(int itemPosition);
    }
}
