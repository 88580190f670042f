/*
 * Connects an ItemTouchHelper to ZipCodeAdapter so that rows the adapter allows can be dragged up
 * or down and swiped either way. Each step of a drag is passed to onItemMove, and dragFrom and
 * dragTo collect the first and last positions of the gesture. When the gesture ends, clearView
 * uses them to call onItemMoveCompleted once.
 */
package com.alvefen.news.ui.settings.city.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.news.ui.settings.city.adapter.ZipCodeAdapter;

/**
 * Long press and drag to reorder the cities, swipe a city sideways to delete it.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ZipCodeAdapter adapter;
    private int dragFrom = RecyclerView.NO_POSITION;
    private int dragTo = RecyclerView.NO_POSITION;

    public SimpleItemTouchHelperCallback(ZipCodeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A row the adapter refuses gets no flags, so it can be neither dragged nor swiped.
        if (!adapter.canMove(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // When the adapter rejects the step, nothing is recorded, and returning false tells
        // ItemTouchHelper the row did not move.
        if (!adapter.onItemMove(from, to)) {
            return false;
        }
        // Only the first accepted step of a gesture sets dragFrom; for example, steps 0→1 and then
        // 1→2 leave dragFrom at 0 and dragTo at 2, so completion reports (0, 2).
        if (dragFrom == RecyclerView.NO_POSITION) {
            dragFrom = from;
        }
        dragTo = to;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Both values are still NO_POSITION after a swipe or after a drag with no accepted step,
        // so no completion is reported then; resetting them afterwards lets the next gesture start
        // fresh.
        if (dragFrom != RecyclerView.NO_POSITION && dragTo != RecyclerView.NO_POSITION) {
            adapter.onItemMoveCompleted(dragFrom, dragTo);
        }
        dragFrom = RecyclerView.NO_POSITION;
        dragTo = RecyclerView.NO_POSITION;
    }
}
