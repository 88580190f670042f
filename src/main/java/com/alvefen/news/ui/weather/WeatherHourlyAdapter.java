/*
 * Turns a WeatherHourlyModel's parallel lists into one flat row list for a RecyclerView and
 * answers StickHeaderItemDecoration's sticky-header queries. createList puts a placeholder at
 * position 0 for the top bar. It then adds one row per hour for up to 48 hours and inserts a date
 * header row before each midnight hour. Each hour row carries a headerID: index 0 in
 * stickyHeaderList is the top bar, and index k is the k-th date header. getItemViewType,
 * onBindViewHolder and the header callbacks all read the same list, so it must stay in step with
 * stickyHeaderList.
 */
package com.alvefen.news.ui.weather;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.weather.WeatherHourlyModel;
import com.alvefen.news.R;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.ui.settings.city.adapter.PredictionRecyclerViewAdapter;
import com.alvefen.news.utils.Utils;
import com.alvefen.news.views.StickHeaderItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class WeatherHourlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    private static final String TAG = PredictionRecyclerViewAdapter.class.getSimpleName();

    /**
     * Flat rows: placeholder at 0, then hour rows and date header rows in time order.
     */
    private ArrayList<HourWeatherModel> list;
    private Activity act;
    private WeatherManager weatherManager;

    private static final int DATE_HOLDER = 1;
    private static final int DATA_HOLDER = 2;
    /**
     * Header models indexed by headerID; entry 0 is a blank placeholder standing for the top bar.
     */
    private List<HourWeatherModel> stickyHeaderList = new ArrayList<>();

    WeatherHourlyAdapter(WeatherHourlyModel hourlyModel, Activity act) {
        this.act = act;
        // createList also assigns list itself before returning it, so the field is set both inside
        // it and here.
        this.list = createList(hourlyModel);
        this.weatherManager = WeatherManager.getInstance(act);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the top bar whatever its model holds; type 0 differs from both
        // holder constants.
        if (position == 0) {
            return 0;
        }
        HourWeatherModel model = list.get(position);
        // Date header rows get day from getDayOfWeek in createList, while hour rows never set it,
        // so hour rows return DATA_HOLDER.
        if (model.day != null && !model.day.isEmpty()) {
            return DATE_HOLDER;
        } else {
            return DATA_HOLDER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_hourly_top_item, parent, false);
            viewHolder = new TopBar(view);
        } else if (viewType == DATE_HOLDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_date_item, parent, false);
            viewHolder = new DateBar(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_hourly_item, parent, false);
            viewHolder = new HourBar(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HourWeatherModel model = list.get(position);
        // TopBar rows bind nothing; their layout is shown as inflated.
        if (holder instanceof HourBar) {
            HourBar weatherHolder = (HourBar) holder;
            weatherHolder.tvHour.setText(model.hour);
            weatherHolder.tvTemp.setText(model.temp);
            weatherHolder.tvHumidity.setText(model.humidity);
            weatherHolder.ivIcon.setImageDrawable(weatherManager.getWeatherIcon(act,model.icon));
        }
        if (holder instanceof DateBar) {
            DateBar dateBar = (DateBar) holder;
            // For example, day "Monday" and date "3/7" give "Monday,  3/7", with two spaces after
            // the comma.
            dateBar.tvDay.setText(model.day + ",  " + model.date);
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Drops the references to the activity and the manager once the adapter leaves its
     * RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        act = null;
        weatherManager = null;
    }

    private ArrayList<HourWeatherModel> createList(WeatherHourlyModel hourlyModel) {
        list = new ArrayList<>();
        // A null model yields an empty list with no placeholder, so getItemCount returns 0 and
        // stickyHeaderList stays empty.
        if (hourlyModel == null) {
            return list;
        }
        stickyHeaderList.add(new HourWeatherModel());
        list.add(new HourWeatherModel()); // position 0 is the top bar, not an hour
        // The other hourly lists are read at the same index i, so each must hold at least size
        // entries.
        int size = hourlyModel.getValidTimeLocal().size();
        if (size > 48) {
            size = 48;
        }
        int currentHeader = 0;
        for (int i = 0; i < size; i++) {
            HourWeatherModel hourModel = new HourWeatherModel();
            //parse the time
            String dateString = hourlyModel.getValidTimeLocal().get(i);

            // The parse and the Calendar both use the default time zone, so hour24 is read back in
            // the zone the string was parsed in.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(dateString);
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(date);
                int hour24 = cal.get(Calendar.HOUR_OF_DAY);
                String hourTxt = "AM";
                // Worked values: hour24 0 gives "12 AM", 9 gives "9 AM", 12 gives "12 PM", 15
                // gives 15 % 12 = 3 and "3 PM", 23 gives "11 PM".
                if (hour24 > 12) {
                    hourTxt = "PM";
                }

                if (hour24 == 0) {
                    hourModel.hour = "12 " + hourTxt;

                } else if (hour24 == 12) {
                    hourModel.hour = "12 PM";

                } else {

                    int hour12 = hour24 % 12;
                    hourModel.hour = hour12 + " " + hourTxt;
                }

                // A null temperature leaves temp null instead of writing a value.
                if ((hourlyModel.getTemperature().get(i) != null)) {
                    hourModel.temp = Utils.getTemperatureString(Integer.toString(hourlyModel.getTemperature().get(i)), act) + "\u00B0";
                }
                hourModel.humidity = String.valueOf(hourlyModel.getRelativeHumidity().get(i)) + "%";

                hourModel.icon = hourlyModel.getIconCode().get(i);
                // Midnight starts a new day: currentHeader rises, and a header row with that ID
                // goes into both lists just before this hour's row. The midnight hour and the
                // hours after it carry the new headerID, while hours before the first midnight
                // keep 0, the top bar.
                if (hour24 == 0) {
                    //add the weeks title
                    currentHeader++;
                    HourWeatherModel tmp = new HourWeatherModel();
                    // Calendar.MONTH counts from zero, so 1 is added; the two ints are summed
                    // before the string join, so month 2 and day 7 give "3/7".
                    tmp.date = cal.get(Calendar.MONTH) + 1 + "/" + cal.get(Calendar.DATE);
                    tmp.day = hourlyModel.getDayOfWeek().get(i);
                    tmp.headerID = currentHeader;
                    stickyHeaderList.add(tmp);
                    list.add(tmp);

                }
                hourModel.headerID = currentHeader;

            } catch (ParseException e) {
                e.printStackTrace();
                hourModel.hour = "";
            }
            list.add(hourModel);
        }
        return list;
    }


    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        if (list == null || itemPosition > list.size()) {
            return 0;
        }
        return list.get(itemPosition).headerID;

    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        if (null != header && headerPosition <= stickyHeaderList.size()) {
            // Header 0 uses the top bar layout, which has no day text to bind.
            if (headerPosition != 0) {
                TextView dayTextView = header.findViewById(R.id.tv_day);
                HourWeatherModel model = stickyHeaderList.get(headerPosition);
                if (model != null) {
                    dayTextView.setText(model.day + ",  " + model.date);
                }
            }
        }
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Date header rows are the only rows with a non-empty date, so hour rows return false;
        // position 0 and positions beyond list.size() return true.
        if (itemPosition == 0) {
            return true;
        } else if (list != null && itemPosition <= list.size()) {
            if (list.get(itemPosition) == null || list.get(itemPosition).date == null || list.get(itemPosition).date.isEmpty()) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Matches the view types: header 0 uses the top bar layout, and every date header uses the
        // date item layout.
        return headerPosition == 0 ? R.layout.weather_hourly_top_item : R.layout.weather_date_item;
    }

    static class HourBar extends RecyclerView.ViewHolder {
        TextView tvHour;
        TextView tvTemp;
        TextView tvHumidity;

        ImageView ivIcon;
        View divider;

        HourBar(View itemView) {
            super(itemView);
            tvHour = itemView.findViewById(R.id.tv_hour);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            tvHumidity = itemView.findViewById(R.id.tv_humidity);
            ivIcon = itemView.findViewById(R.id.iv_weather_icon);
            divider = itemView.findViewById(R.id.v_divider);
        }
    }

    static class TopBar extends RecyclerView.ViewHolder {

        TopBar(View itemView) {
            super(itemView);
        }
    }

    static class DateBar extends RecyclerView.ViewHolder {
        TextView tvDay;

        DateBar(View dateView) {
            super(dateView);
            tvDay = dateView.findViewById(R.id.tv_day);
        }
    }

    /**
     * One flat row: hour rows fill hour, temp, humidity and icon, header rows fill day and date,
     * and both kinds set headerID.
     */
    static class HourWeatherModel {
        String day;
        String date;
        String hour;
        String temp;
        String humidity;
        int icon;
        int headerID;
    }
}
