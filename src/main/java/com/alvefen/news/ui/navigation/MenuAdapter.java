/*
 * Flattens the navigation sections into one flat list of rows, one per item, and shows each item's
 * title. A tap posts two EventBus events, one to close the drawer and then the tapped item itself,
 * so whatever subscribes to NavigationModel.Item does the navigation.
 */
package com.alvefen.news.ui.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.news.R;
import com.alvefen.news.events.CloseDrawerEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the items of the navigation sections; a tap closes the drawer and navigates to the item.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Filled once by the constructor and never changed afterwards, so the row count stays fixed
     * for this adapter's life.
     */
    private final List<NavigationModel.Item> items = new ArrayList<>();

    /**
     * Items keep section order, and a null list or a section without items adds nothing; sections
     * A with 2 items, B with null items and C with 1 item give 3 rows.
     */
    public MenuAdapter(List<NavigationModel.Section> sections) {
        if (sections != null) {
            for (NavigationModel.Section section : sections) {
                if (section.getItems() != null) {
                    items.addAll(section.getItems());
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is captured as final so the click listener posts the item bound at this
        // position, even after the holder is recycled.
        final NavigationModel.Item item = items.get(position);
        holder.titleTextView.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is posted before the item, so on the same thread its subscribers
                // run before navigation begins.
                EventBus.getDefault().post(new CloseDrawerEvent());
                // The item object itself is the event, so only subscribers to NavigationModel.Item
                // receive it.
                EventBus.getDefault().post(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.subMenuTextView);
        }
    }
}
