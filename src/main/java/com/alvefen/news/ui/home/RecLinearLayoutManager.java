package com.alvefen.news.ui.home;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager for lists whose items can change while they are laid out (ads
 * removed, feeds reloaded): it skips such a layout pass instead of crashing.
 */
public class RecLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = RecLinearLayoutManager.class.getSimpleName();

    public RecLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "items changed during layout", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
