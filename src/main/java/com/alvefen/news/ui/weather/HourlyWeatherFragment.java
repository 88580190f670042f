/*
 * Shows one location's hourly forecast page. The factory stores the forecast and display models in
 * the arguments as JSON, and onCreate restores them. onCreateView then fills the header (date,
 * city and state, current-location arrow) and wires the add-city icon to post a ManageCitiesEvent.
 * The hourly list is built later by loadView, called from onVisible or from onCreateView when the
 * page was already marked visible. loadView also sends screen-view analytics, whose dimensions
 * come from getCdValues and getPrimaryCategory, and posts the page's zip code on the default
 * EventBus.
 */
package com.alvefen.news.ui.weather;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.weather.WeatherModel;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.entities.weather.WeatherUIModel;
import com.alvefen.news.events.CurrentZipCodeEvent;
import com.alvefen.news.events.ManageCitiesEvent;
import com.alvefen.news.views.StickHeaderItemDecoration;
import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class HourlyWeatherFragment extends Fragment implements ScreenViewAnalytics{
    private static final String ARG_PARAM1 = "MODEL_PARAM";
    private static final String ARG_PARAM2 = "UI_MODEL_PARAM";
    private static final String ARG_PARAM3 = "POSITION_PARAM";

    public boolean isLoaded=false;
    /**
     * Set by setVisible or onVisible; gates whether loadView runs from onCreateView or onVisible.
     */
    private boolean isVisible=false;
    private RecyclerView recyclerViewHourly;
    private int positionIndex;
    private WeatherModel weatherModel;
    private WeatherUIModel weatherUIModel;

    public HourlyWeatherFragment() {

    }

    /**
     * The models are turned into Gson strings so they fit in the argument Bundle and can be
     * rebuilt when the fragment is recreated; positionIndex later feeds getPrimaryCategory.
     */
    public static HourlyWeatherFragment newInstance(WeatherModel model, WeatherUIModel weatherUIModel, int positionIndex) {
        HourlyWeatherFragment fragment = new HourlyWeatherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, new Gson().toJson(model));
        args.putString(ARG_PARAM2, new Gson().toJson(weatherUIModel));
        args.putInt(ARG_PARAM3, positionIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method of Fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the models stay null, and onCreateView falls back to the bare layout.
        if (getArguments() != null) {
            weatherModel = new Gson().fromJson(getArguments().getString(ARG_PARAM1), WeatherModel.class);
            weatherUIModel = new Gson().fromJson(getArguments().getString(ARG_PARAM2), WeatherUIModel.class);
            positionIndex = getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View itemView = inflater.inflate(R.layout.fragment_hourly_weather, container, false);

        // Without both models the inflated layout is returned with no header text, listener or
        // list.
        if(weatherUIModel==null||weatherModel==null)
            return itemView;

        recyclerViewHourly = itemView.findViewById(R.id.rv_hourly_weather);
        TextView cityTextView = itemView.findViewById(R.id.cityTextView);
        TextView tv_weatherDate=(TextView) itemView.findViewById(R.id.weatherDate);
        tv_weatherDate.setText(weatherUIModel.date);
        // For example, city "Springfield" and state "IL" show as "Springfield IL"; with no state
        // only the city is shown.
        if(weatherUIModel.stateName!=null) {
            cityTextView.setText(weatherUIModel.cityName + " " + weatherUIModel.stateName);
        }
        else
            cityTextView.setText(weatherUIModel.cityName);
        ImageView currentIconImageView = itemView.findViewById(R.id.iv_current_arrow);
        if (weatherUIModel != null && weatherUIModel.currentLocation == true) {
            currentIconImageView.setVisibility(View.VISIBLE);
        } else {
            currentIconImageView.setVisibility(View.INVISIBLE);
        }
        ImageView addCityIconImageView = itemView.findViewById(R.id.iv_add_city);
        addCityIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ManageCitiesEvent());
            }
        });
        // Covers setVisible(true) arriving before the view existed: the list is built now that
        // recyclerViewHourly has been found, since onVisible will not load again while isVisible
        // is already true.
        if (isVisible&&!isLoaded)
        {
            loadView();
        }
        return itemView;
    }

    /**
     * Loads the list only on the first call made while not visible, then sets the flag so later
     * calls do nothing; relies on onCreateView having found recyclerViewHourly.
     */
    public void onVisible()
    {
        if(!isVisible) {
            loadView();
            isVisible=true;
        }
    }

    public void setVisible(boolean visible) {
        isVisible=visible;
    }

    /**
     * Builds a vertical list from weatherModel's hourly data with a sticky-header decoration
     * driven by the same adapter, then announces this page's zip code to subscribers.
     */
    public void loadView()
    {
            AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this, true);
            LinearLayoutManager mLayoutManager01 = new LinearLayoutManager(getActivity());
            recyclerViewHourly.setLayoutManager(mLayoutManager01);
            WeatherHourlyAdapter mLessonAdapter01 = new WeatherHourlyAdapter(weatherModel.getHourlyModel(), getActivity());
            recyclerViewHourly.setAdapter(mLessonAdapter01);
            recyclerViewHourly.addItemDecoration(new StickHeaderItemDecoration(mLessonAdapter01));
            if (weatherUIModel != null) {
                EventBus.getDefault().post(new CurrentZipCodeEvent(weatherUIModel.zipCode));
            }
    }

    public String pageName() {
        return "hourly";
    }

    @Override
    public HashMap<String,String> getCdValues() {
        HashMap<String, String> values= new HashMap<String, String>();
        values.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(),"weather");
        // Sends the page's zip code as the content-version dimension.
        values.put(GaiDimensionKey.CD21_CONTENT_VERSION.getMapKey(),weatherUIModel.zipCode);
        values.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(),"weather");
        values.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "current conditions");
        values.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(),"arc");
        return values;
    }

    @Override
    public String getPrimaryCategory() {
        // For positionIndex 2 this gives "weather/location-2".
        return "weather/location-" + positionIndex;
    }
}
