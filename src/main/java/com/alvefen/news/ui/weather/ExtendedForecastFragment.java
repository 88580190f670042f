/*
 * Shows the extended forecast as a ListView of cards and reports the screen to analytics. onCreate
 * reads the arguments set by newInstance and joins the default EventBus. onCreateView then finds
 * the list, builds an adapter from WeatherManager's extended forecast and sends the first screen
 * view. A WeatherRefreshEvent rebuilds the adapter from fresh manager data, an
 * ExtendedForecastSVEvent resends the screen view, and onDestroy leaves the bus. The
 * ScreenViewAnalytics methods supply the page name, category and custom dimension map that
 * AnalyticsManager sends.
 */
package com.alvefen.news.ui.weather;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvefen.cms.entity.weather.WeatherItem;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.events.ExtendedForecastSVEvent;
import com.alvefen.news.events.WeatherRefreshEvent;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class ExtendedForecastFragment extends Fragment implements ScreenViewAnalytics{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM_TITLE = "title";

    /**
     * Filled from the param1 argument in onCreate; stays null when the fragment has no arguments.
     */
    String adTag;
    /**
     * Title argument, returned by pageName as the analytics page name.
     */
    String title;

    String TAG = ExtendedForecastFragment.class.getSimpleName();
    private ListView mListView;
    private WeatherArrayAdapter mAdapter;
    /**
     * Latest extended forecast from WeatherManager, replaced on every initWeatherFeed call.
     */
    private ArrayList<WeatherItem> items;

    private Subscription subscription;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ExtendedForecastFragment.
     */
    public static ExtendedForecastFragment newInstance(String title, String param1) {
        // Values go into the arguments Bundle, which the framework keeps when it recreates the
        // fragment, and onCreate reads them back from there.
        ExtendedForecastFragment fragment = new ExtendedForecastFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM_TITLE,title);
        fragment.setArguments(args);
        return fragment;
    }

    public ExtendedForecastFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
       System.out.println("onCreate");
        if (getArguments() != null) {
            adTag = getArguments().getString(ARG_PARAM1);
            title = getArguments().getString(ARG_PARAM_TITLE);
        }
        // EventBus rejects registering the same subscriber twice, so the check guards a repeated
        // onCreate; the registration lasts until onDestroy.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View itemView = inflater.inflate(R.layout.fragment_extended_forecast, container, false);
        mListView = itemView.findViewById(android.R.id.list);
        // Must run after mListView is found, since initWeatherFeed sets the adapter on it.
        initWeatherFeed();
        trackAnalytics();
        return itemView;
    }

    private void trackAnalytics() {
        AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this);
    }

    /**
     * Lets other code ask for the screen view to be sent again without rebuilding the list.
     */
    @Subscribe
    public void onEvent(ExtendedForecastSVEvent event){
        trackAnalytics();
    }

    /**
     * Relies on onCreateView having already set mListView, because initWeatherFeed writes to it.
     */
    @Subscribe
    public void onEvent(WeatherRefreshEvent event){
        initWeatherFeed();
    }

    /**
     * Builds a new adapter on each call instead of updating the old one. The forecast list is
     * copied into a new Object array, so later changes to items do not reach the adapter.
     */
    private void initWeatherFeed(){
        items = WeatherManager.getInstance(getActivity()).getExtendedForecast();
        mAdapter = new WeatherArrayAdapter(getActivity(), R.layout.extended_forecast_card, items.toArray());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Mirrors the guarded register in onCreate, so the fragment gets no events after it is
        // destroyed.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public String pageName() {
        return title;
    }

    @Override
    public HashMap<String, String> getCdValues() {

        HashMap<String, String> cdValues = new HashMap<>();
        cdValues.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "extended forecast");
        cdValues.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "weather");
        cdValues.put(GaiDimensionKey.CD24_CONTENT_CMS.getMapKey(), "arc");
        cdValues.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(), "weather");
        return cdValues;

    }

    @Override
    public String getPrimaryCategory() {
        return "weather";
    }

    /**
     * Non-static inner class, so getView can call the enclosing fragment's getResources and
     * getActivity.
     */
    private class WeatherArrayAdapter extends ArrayAdapter<Object> {
        public WeatherArrayAdapter(Context context, int resource, Object[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WeatherItem item = (WeatherItem)getItem(position);
            ViewHolder holder;

            // Child views are looked up once per inflated card and kept in a ViewHolder on the
            // view's tag; a recycled view reuses that holder.
            if(convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.extended_forecast_card, parent, false);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.weatherBackgroundImageView);
                holder.dateTextView = convertView.findViewById(R.id.date);
                holder.dayTextView = convertView.findViewById(R.id.dayTextView);
                holder.highTextView = convertView.findViewById(R.id.highTextView);
                holder.lowTextView = convertView.findViewById(R.id.lowTextView);
                holder.conditionTextView = convertView.findViewById(R.id.conditionTextView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.dateTextView.setText(item.date);

            // getIdentifier returns 0 when no drawable with the built name exists, for example
            // weather_icon_32, and getDrawable(0) then throws. The catch then leaves the image
            // view unchanged.
            try {
                String icon = "weather_icon_" + item.icon_code;
                int resourceId = getResources().getIdentifier(icon, "drawable", getActivity().getPackageName());
                Drawable iconDrawable = getResources().getDrawable(resourceId);
                holder.imageView.setImageDrawable(iconDrawable);
            } catch (Exception e) {
                // Not found
            }

            holder.dayTextView.setText(item.day);
            // Both temperatures go through Utils.getTemperatureString with the row's context; the
            // label and the degree sign are added around its result.
            holder.highTextView.setText("High: " + Utils.getTemperatureString(item.high_temp, convertView.getContext()) + "°");
            holder.lowTextView.setText("Low: " + Utils.getTemperatureString(item.low_temp, convertView.getContext()) + "°");
            holder.conditionTextView.setText(item.text);

            return convertView;
        }
    }

    /**
     * Caches one card's child views; it is stored as the row view's tag.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView dateTextView;
        TextView dayTextView;
        TextView highTextView;
        TextView lowTextView;
        TextView conditionTextView;
    }
}
