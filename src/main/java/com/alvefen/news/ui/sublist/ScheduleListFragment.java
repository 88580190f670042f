/*
 * Shows the times of the first schedule item from the shared configuration as a plain white-text
 * list and reports the screen to analytics. onCreate loads the schedule items into a field, and
 * onCreateView later turns them into a string array for an ArrayAdapter, so the load must happen
 * first. The analytics manager receives this fragment and reads the page dimensions and category
 * from the ScreenViewAnalytics methods.
 */
package com.alvefen.news.ui.sublist;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvefen.cms.entity.schedule.ScheduleModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleListFragment extends Fragment implements ScreenViewAnalytics {

    private static final String TAG = ScheduleListFragment.class.getSimpleName();
    /**
     * Set in onCreate through initSchedule and read in onCreateView, so it is filled before any
     * view is built.
     */
    private List<ScheduleModel.ScheduleItem> times;

    public ScheduleListFragment() {
    }


    public static ScheduleListFragment newInstance() {
        ScheduleListFragment fragment = new ScheduleListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSchedule();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tvschedule, container, false);

        ListView schedule_listview = view.findViewById(R.id.schedule_listview);
        // Only the first item's times are listed: with items [A, B] the rows are A's times, and
        // with no items the list is empty.
        List<String> timesList = times.isEmpty() ? new ArrayList<String>() : times.get(0).getTimes();
        String[] values = new String[timesList.size()];
        for (int x = 0; x < timesList.size(); x++) {
            values[x] = timesList.get(x);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(),
                android.R.layout.simple_list_item_1, values) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The built-in simple_list_item_1 layout has a TextView as its root, so the cast
                // below holds for every row.
                View view =super.getView(position, convertView, parent);

                TextView textView=(TextView) view;
                //Change the text color
                if(textView != null){
                    textView.setTextColor(getResources().getColor(R.color.white));
                }
                return view;
            }
        };

        schedule_listview.setAdapter(adapter);


        // Runs on every onCreateView call, so a screen view is sent each time the view is rebuilt.
        AnalyticsManager.getInstance(schedule_listview.getContext()).sendScreenViewAnalytics(this);

        return view;
    }

    private void initSchedule() {
        times = ConfigurationManager.getInstance().getScheduleModel().getItems();
    }

    @Override
    public HashMap<String, String> getCdValues() {
        HashMap<String, String> page = new HashMap<String, String>();
        page.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "tv_schedule");
        page.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "tv_schedule");

        // When the fragment is detached there is no activity, and the vendor dimension is left out
        // of the map.
        if (getActivity() != null)
            page.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
        return page;
    }

    @Override
    public String pageName() {
        return "";
    }

    @Override
    public String getPrimaryCategory() {
        return "live/live tv schedule";
    }

}
