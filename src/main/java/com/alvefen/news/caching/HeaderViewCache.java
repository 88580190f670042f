/*
 * Builds and caches sticky header views for a RecyclerView, keyed by the adapter's header id. On a
 * cache miss, getHeader asks the adapter to create and bind a holder, and gives the view
 * wrap-content params if it has none. It then measures the view against the RecyclerView's size
 * and padding along the list orientation, lays it out at the origin and stores it. Any later
 * position with the same id gets the stored view back unchanged, and invalidate empties the cache
 * so the next calls rebuild the views.
 */
package com.alvefen.news.caching;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.news.ui.helper.OrientationProvider;
import com.alvefen.news.ui.helper.StickyRecyclerHeadersAdapter;
import com.alvefen.news.ui.home.HeaderRecyclerAdapter;
import com.alvefen.news.ui.navigation.MenuAdapter;

public class HeaderViewCache implements HeaderProvider {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();
    private final OrientationProvider mOrientationProvider;

    public HeaderViewCache(
            StickyRecyclerHeadersAdapter adapter,
            OrientationProvider orientationProvider) {
        mAdapter = adapter;
        mOrientationProvider = orientationProvider;
    }

    @Override
    public View getHeader(RecyclerView recyclerView, int position) {
        // Positions that share a header id share one view, bound with the first position
        // requested.
        final long headerId = mAdapter.getHeaderId(position);
        View headerView = mHeaderViews.get(headerId);
        if (headerView == null) {
            // The header id doubles as the view type, narrowed to int.
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(recyclerView, (int) headerId);
            try {
                // Tries the MenuAdapter holder overload first. If the holder is another type the
                // cast throws, and the catch picks the ImageViewHolder or the generic overload.
                mAdapter.onBindHeaderViewHolder((MenuAdapter.ViewHolder) holder, position);
            } catch (ClassCastException e) {
                if (holder instanceof HeaderRecyclerAdapter.ImageViewHolder)
                    mAdapter.onBindHeaderViewHolder((HeaderRecyclerAdapter.ImageViewHolder) holder, position);
                else
                    mAdapter.onBindHeaderViewHolder(holder, position);
            }
            headerView = holder.itemView;

            // headers without layout params get wrap_content in both directions
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(params);
            }

            int widthSpec, heightSpec;

            // A vertical list fixes the width to the RecyclerView's width and leaves the height
            // unbounded; a horizontal list does the reverse.
            if (mOrientationProvider.getOrientation(recyclerView)
                    == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // Padding is taken off the parent size. For example, width 1080 with 16 left and 16
            // right padding gives EXACTLY 1048 for MATCH_PARENT and AT_MOST 1048 for WRAP_CONTENT.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), params.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), params.height);

            headerView.measure(childWidth, childHeight);
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            // Stored only after measure and layout, so cached views always carry a size.
            mHeaderViews.put(headerId, headerView);
        }
        return headerView;
    }

    @Override
    public void invalidate() {
        // Drops every cached view; the next getHeader call creates, binds and measures each header
        // again.
        mHeaderViews.clear();
    }
}
