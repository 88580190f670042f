/*
 * Holds the cities matching the add city query and reports the tapped one to a listener.
 * AddCityFragment calls setItems with each new result or with null to clear the list, and passes
 * itself as the listener. Each row shows the city name, and its click listener hands back the
 * bound WeatherCityModel object, not a position.
 */
package com.alvefen.news.ui.settings.city.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.weather.WeatherCityModel;
import com.alvefen.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities matching what the user typed on the add city screen; a tap picks one.
 */
public class PredictionRecyclerViewAdapter extends RecyclerView.Adapter<PredictionRecyclerViewAdapter.PredictionViewHolder> {

    public interface OnPredictionClickListener {
        void onPredictionClick(WeatherCityModel city);
    }

    /**
     * The adapter's own list, never replaced; setItems only clears it and refills it.
     */
    private final List<WeatherCityModel> items = new ArrayList<>();
    private final OnPredictionClickListener listener;

    public PredictionRecyclerViewAdapter(OnPredictionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Contents are copied, so later changes to the caller's list do not show until setItems is
     * called again; null leaves the list empty.
     */
    public void setItems(List<WeatherCityModel> cities) {
        items.clear();
        if (cities != null) {
            items.addAll(cities);
        }
        // The whole list is redrawn, since any number of rows may differ from the last result.
        notifyDataSetChanged();
    }

    @Override
    public PredictionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prediction_item, parent, false);
        return new PredictionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PredictionViewHolder holder, int position) {
        // Captured as final so the click reports the city bound here, even after the holder is
        // recycled.
        final WeatherCityModel city = items.get(position);
        holder.tvPrediction.setText(city.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps are ignored instead of throwing.
                if (listener != null) {
                    listener.onPredictionClick(city);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PredictionViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrediction;

        PredictionViewHolder(View itemView) {
            super(itemView);
            tvPrediction = itemView.findViewById(R.id.tv_prediction);
        }
    }
}
