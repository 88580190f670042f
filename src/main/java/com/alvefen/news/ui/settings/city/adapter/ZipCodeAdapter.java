/*
 * Shows, reorders and deletes the user's saved weather cities, backed by a list of ZipCodeUIModel
 * kept by reference. The default constructor loads that list from ZipCodeManager. Drag and swipe
 * callbacks (onItemMove, onItemMoveCompleted, onItemDismiss) change the list in place, and only
 * onItemDismiss saves it back through ZipCodeManager. canMove guards every change: it is false for
 * the main location and for any position outside the list. Changes are reported as EventBus events
 * for other screens to react to.
 */
package com.alvefen.news.ui.settings.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.weather.WeatherCityModel;
import com.alvefen.news.R;
import com.alvefen.news.events.CitiesReorderingCompletedEvent;
import com.alvefen.news.events.CitySelectionChangedEvent;
import com.alvefen.news.events.LoadCurrentConditionsEvent;
import com.alvefen.news.events.UpdateZipCodeListEvent;
import com.alvefen.news.ui.settings.city.ZipCodeManager;
import com.alvefen.news.ui.settings.city.ZipCodeUIModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's weather cities: check to delete, drag to reorder, swipe to delete.
 * The main (current) location stays first and can be neither moved nor deleted.
 */
public class ZipCodeAdapter extends RecyclerView.Adapter<ZipCodeAdapter.ZipCodeViewHolder> {

    private final Context context;
    /**
     * Never null after setItems; held by reference, so getItems and the caller see every move and
     * deletion made here.
     */
    private List<ZipCodeUIModel> items;

    public ZipCodeAdapter(Context context) {
        this(context, ZipCodeManager.getZipCodeList(context));
    }

    public ZipCodeAdapter(Context context, List<ZipCodeUIModel> items) {
        this.context = context;
        setItems(items);
    }

    public List<ZipCodeUIModel> getItems() {
        return items;
    }

    public void setItems(List<ZipCodeUIModel> items) {
        // A null list becomes an empty one so getItemCount and canMove never see null.
        this.items = items != null ? items : new ArrayList<ZipCodeUIModel>();
    }

    @Override
    public ZipCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zip_code_item, parent, false);
        return new ZipCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZipCodeViewHolder holder, int position) {
        final ZipCodeUIModel model = items.get(position);

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // A hidden row is collapsed to zero height and GONE, and binding stops, so its text and
        // checkbox keep their old values.
        if (model.isHidden) {
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
            holder.itemView.setLayoutParams(params);
            return;
        }
        // Holders are recycled, so a holder that last showed a hidden row must be restored here or
        // it would stay zero height.
        holder.itemView.setVisibility(View.VISIBLE);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);

        WeatherCityModel city = model.getWeatherCityModel();
        // A missing city or name shows an empty string rather than text from a recycled row.
        holder.tvCityName.setText(city != null && city.getName() != null ? city.getName() : "");
        if (model.isMyCurrentLocation()) {
            // The current location shows a fixed label in place of its zip code.
            holder.tvCityDetail.setText(R.string.manage_cities_current_location);
        } else {
            holder.tvCityDetail.setText(city != null && city.getZipCode() != null ? city.getZipCode() : "");
        }
        holder.ivCurrentLocation.setVisibility(model.isMyCurrentLocation() ? View.VISIBLE : View.INVISIBLE);

        // The drag handle and the checkbox use the same rule as dragging and swiping, so the main
        // location shows neither.
        boolean movable = canMove(position);
        holder.ivDragHandle.setVisibility(movable ? View.VISIBLE : View.INVISIBLE);

        // The old listener belongs to whichever model this holder last showed; removing it first
        // stops setChecked from changing that model.
        holder.cbCity.setOnCheckedChangeListener(null);
        holder.cbCity.setChecked(model.isChecked);
        holder.cbCity.setVisibility(movable ? View.VISIBLE : View.INVISIBLE);
        holder.cbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The selection is stored on the model rather than the view, so it survives
                // recycling and is restored at the next bind.
                model.isChecked = isChecked;
                EventBus.getDefault().post(new CitySelectionChangedEvent());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * @return false for the main location, which stays in place
     */
    public boolean canMove(int position) {
        // The range check gives false for any position outside the list, such as -1, instead of
        // throwing.
        return position >= 0 && position < items.size() && !items.get(position).isMainLocation();
    }

    /**
     * Moves a city one drag step.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both ends must be movable, so no city can be dragged into or out of the main location's
        // slot.
        if (!canMove(fromPosition) || !canMove(toPosition)) {
            return false;
        }
        // Adjacent swaps shift the rows in between by one; moving 1 to 3 turns [M, a, b, c] into
        // [M, b, c, a].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // Returning true tells the drag helper the move was applied; the new order is not saved
        // here.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * A drag that began at one position ended at another.
     */
    public void onItemMoveCompleted(int fromPosition, int toPosition) {
        // A drag dropped where it began posts nothing.
        if (fromPosition != toPosition) {
            EventBus.getDefault().post(new CitiesReorderingCompletedEvent(fromPosition, toPosition));
        }
    }

    /**
     * Deletes the swiped city and saves the list.
     */
    public void onItemDismiss(int position) {
        // An unmovable row is redrawn in place, so a swiped main location slides back instead of
        // staying blank.
        if (!canMove(position)) {
            notifyItemChanged(position);
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);

        // The stored index is kept pointing at the same city: deleting that very row marks it
        // seen, and deleting an earlier row shifts it down, so index 4 becomes 3 after deleting
        // row 2.
        int lastAddIndex = ZipCodeManager.getLastAddIndex(context);
        if (position == lastAddIndex) {
            ZipCodeManager.setHasSeenLastAdd(context, true);
        } else if (position < lastAddIndex) {
            ZipCodeManager.setLastAddIndex(context, lastAddIndex - 1);
        }
        // Saved after the index update, so the stored list and the stored index agree.
        ZipCodeManager.saveZipCodeList(context, items);

        // Three events follow every deletion: one for the selection change, one for current
        // conditions and one for the saved list.
        EventBus.getDefault().post(new CitySelectionChangedEvent());
        EventBus.getDefault().post(new LoadCurrentConditionsEvent());
        EventBus.getDefault().post(new UpdateZipCodeListEvent());
    }

    static class ZipCodeViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbCity;
        TextView tvCityName;
        TextView tvCityDetail;
        ImageView ivCurrentLocation;
        ImageView ivDragHandle;

        ZipCodeViewHolder(View itemView) {
            super(itemView);
            cbCity = itemView.findViewById(R.id.cb_city);
            tvCityName = itemView.findViewById(R.id.tv_city_name);
            tvCityDetail = itemView.findViewById(R.id.tv_city_detail);
            ivCurrentLocation = itemView.findViewById(R.id.iv_current_location);
            ivDragHandle = itemView.findViewById(R.id.iv_drag_handle);
        }
    }
}
