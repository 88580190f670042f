/*
 * Shows the user's saved cities in a RecyclerView where rows can be dragged to reorder and checked
 * for deletion, and adds cities through EventBus events. The persisted list lives in
 * ZipCodeManager, and every add, reorder or delete writes it back, then posts
 * LoadCurrentConditionsEvent and/or UpdateZipCodeListEvent so other screens can follow.
 * ZipCodeManager also keeps a "last added" index and a seen flag, which reorder and delete shift
 * so the index keeps pointing at the same city. The fragment registers for events in onAttach and
 * unregisters in onDetach. Its handlers use recyclerView and adapter, which exist only after
 * onCreateView has run.
 */
package com.alvefen.news.ui.settings.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.events.AddCityEvent;
import com.alvefen.news.events.CitiesReorderingCompletedEvent;
import com.alvefen.news.events.CitySelectionChangedEvent;
import com.alvefen.news.events.GeocodingEvent;
import com.alvefen.news.events.LoadCurrentConditionsEvent;
import com.alvefen.news.events.NavigateToAddCity;
import com.alvefen.news.events.PermissionGrantedEvent;
import com.alvefen.news.events.RefreshCitiesEvent;
import com.alvefen.news.events.UpdateZipCodeListEvent;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.manager.permissions.PermissionsManager;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.notifications.CustomDialogManager;
import com.alvefen.news.ui.pager.PagerFragment;
import com.alvefen.news.ui.settings.city.adapter.ZipCodeAdapter;
import com.alvefen.news.ui.settings.city.helper.SimpleItemTouchHelperCallback;
import com.alvefen.news.utils.LocationUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ManageCitiesFragment extends Fragment {
    private TextView tvNumberSelected;
    private RecyclerView recyclerView;
    private ImageView ivTrash;
    private ZipCodeAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    private LinearLayoutManager mLayoutManager;
    private boolean listModified;
    private LocationUtil locationUtil;
    /**
     * Set when location permission is granted, and cleared once a GeocodingEvent brings a
     * non-empty zip code; the geocoding handler ignores events while this is false.
     */
    private boolean waitingAddLocation = false;


    public ManageCitiesFragment() {
        // Required empty public constructor
    }


    public static ManageCitiesFragment newInstance() {
        return new ManageCitiesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup view, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View v = inflater.inflate(R.layout.fragment_manage_cities, view, false);

        locationUtil = LocationUtil.getInstance(v.getContext());

        ivTrash = v.findViewById(R.id.iv_trash);
        tvNumberSelected = v.findViewById(R.id.tv_number_selected);

        recyclerView = v.findViewById(R.id.rv_cities);

        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new ZipCodeAdapter(v.getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // The callback wraps the adapter, so drag and swipe gestures recognised by the
        // ItemTouchHelper are handed to this adapter instance.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // Tapping the search field only posts NavigateToAddCity, so whichever subscriber handles
        // that event does the navigation.
        EditText city = v.findViewById(R.id.et_city_search);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NavigateToAddCity());
            }
        });

        RelativeLayout btnAddCurrent = v.findViewById(R.id.btn_add_current);
        // The listener's parameter is named clicked so that v still refers to the inflated root
        // view used below.
        btnAddCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {

                // The branches are checked in order: if PermissionsManager reports location
                // services not enabled, permissions are requested; otherwise, if device location
                // is off, the settings dialog is shown; only when both pass is the user's city
                // looked up.
                if (!PermissionsManager.getInstance(v.getContext()).areLocationServicesEnabled()) {
                    PermissionsManager.getInstance(v.getContext()).checkPermissions(getActivity());

                } else {
                    if (!LocationUtil.isLocationEnabled(recyclerView.getContext())) {
                        showLocationMessage();
                    } else {
                        locationUtil.getUserLocationCity();
                    }
                }
            }
        });

        ivTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed here; deleteCities runs only from the dialog's YES button.
                showDeletionDialog();
            }
        });

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEvent(AddCityEvent event) {


        // The model is marked as not a station city before it is stored, whatever the event
        // carried.
        ZipCodeUIModel model = event.getModel();
        model.isStationCity = false;
        List<ZipCodeUIModel> items = ZipCodeManager.getZipCodeList(recyclerView.getContext());
        // The check runs before adding, so a list of 15 still accepts one more (15 becomes 16),
        // and only at 16 or more is the limit dialog shown.
        if (items.size() > 15) {
            showMaxLocationsMessage();
        } else {
            // A city already in the list is skipped silently, but listModified is still set below.
            if (!ZipCodeManager.listContains(model, items)) {
                items.add(model);
                ZipCodeManager.saveZipCodeList(recyclerView.getContext(), items);
                updateCitiesWithList(items);


                FragmentManager fm = ((HomeActivity) recyclerView.getContext()).getFragmentManager();
                boolean seenLastAdd = true;
                // seenLastAdd becomes false if any back stack entry is named after PagerFragment,
                // so the new city counts as unseen while that pager is on the stack.
                for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
                    if (fm.getBackStackEntryAt(entry).getName().equals(PagerFragment.class.getSimpleName())) {
                        seenLastAdd = false;
                    }
                }
                ZipCodeManager.setHasSeenLastAdd(recyclerView.getContext(), seenLastAdd);
                // The new city was appended, so its index is size - 1; for example, a list that
                // grows to 4 items records index 3.
                ZipCodeManager.setLastAddIndex(recyclerView.getContext(), items.size() - 1);
                EventBus.getDefault().post(new LoadCurrentConditionsEvent());
                WeatherManager.getInstance(recyclerView.getContext()).addCityWeather(model);

                // The analytics event carries the new city's zip code both as a custom dimension
                // and as the event label, along with fixed category, action and metric values.
                NewsEvent newsEvent = new NewsEvent() {
                    @Override
                    public HashMap<String, String> getCdValues() {
                        HashMap<String, String> cdValues = new HashMap<>();
                        cdValues.put(GaiDimensionKey.CD21_CONTENT_VERSION.getMapKey(), model.getWeatherCityModel().getZipCode());//CD21
                        cdValues.put("&ea", "app: weather: weather location added");
                        cdValues.put("&ec", "app: interaction");
                        cdValues.put("&cm9", "1");
                        cdValues.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                        cdValues.put("&el", model.getWeatherCityModel().getZipCode());
                        cdValues.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_weather_weather-location-added");
                        return cdValues;
                    }
                };
                AnalyticsManager.getInstance(recyclerView.getContext()).sendAnalyticEvent(newsEvent, true);

            }
        }
        listModified = true;
    }

    @Subscribe
    public void onEvent(CitiesReorderingCompletedEvent event) {
        // The adapter's current order is saved first, so the stored list matches the screen before
        // the last-added index is adjusted.
        ZipCodeManager.saveZipCodeList(recyclerView.getContext(), adapter.getItems());
        listModified = true;
        // While the last add is unseen, the index follows the move. If the moved row is the
        // last-added one, the index becomes event.to. With index 3, a move from 1 to 4 shifts it
        // down to 2, and a move from 5 to 2 shifts it up to 4. Moves that stay entirely on one
        // side leave it unchanged.
        if (!ZipCodeManager.hasSeenLastAdd(getActivity()) && event.from == ZipCodeManager.getLastAddIndex(getActivity())) {
            ZipCodeManager.setLastAddIndex(getActivity(), event.to);
        } else if (!ZipCodeManager.hasSeenLastAdd(getActivity()) && event.from < ZipCodeManager.getLastAddIndex(getActivity()) && event.to >= ZipCodeManager.getLastAddIndex(getActivity())) {
            int idx = ZipCodeManager.getLastAddIndex(getActivity());
            idx = idx - 1;
            ZipCodeManager.setLastAddIndex(getActivity(), idx);
        } else if (!ZipCodeManager.hasSeenLastAdd(getActivity()) && event.from > ZipCodeManager.getLastAddIndex(getActivity()) && event.to <= ZipCodeManager.getLastAddIndex(getActivity())) {
            int idx = ZipCodeManager.getLastAddIndex(getActivity());
            idx = idx + 1;
            ZipCodeManager.setLastAddIndex(getActivity(), idx);
        }

        EventBus.getDefault().post(new UpdateZipCodeListEvent());

    }

    @Subscribe
    public void onEvent(CitySelectionChangedEvent event) {
        // Nothing changes when the adapter is empty, so the trash icon and count keep their
        // previous state.
        if (adapter != null && adapter.getItemCount() != 0) {
            List<ZipCodeUIModel> items = adapter.getItems();
            int checked = 0;
            for (ZipCodeUIModel model : items) {
                if (model.isChecked) checked++;
            }

            // For example, two checked rows show the trash icon and the text "2 SELECTED".
            if (checked > 0) {
                ivTrash.setVisibility(View.VISIBLE);
                tvNumberSelected.setVisibility(View.VISIBLE);

                tvNumberSelected.setText(String.valueOf(checked) + " SELECTED");

            } else {
                // The trash icon becomes INVISIBLE and keeps its layout space, while the count
                // label is GONE and takes none.
                ivTrash.setVisibility(View.INVISIBLE);
                tvNumberSelected.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEvent(RefreshCitiesEvent event) {
        // A null list leaves the shown rows as they are, but listModified is set either way.
        if (event.getItems() != null) {
            updateCitiesWithList(event.getItems());
        }
        listModified = true;
    }

    @Subscribe
    public void onEvent(PermissionGrantedEvent event) {
        // Only permission result code 123 is handled. It arms waitingAddLocation and refreshes the
        // location, and the GeocodingEvent handler then finishes adding the current city.
        if (event.permissionGranted == 123)
        {
            waitingAddLocation = true;
            locationUtil.refresh();
        }
    }

    @Subscribe
    public void onEvent(GeocodingEvent event) {
        if (!waitingAddLocation) return;
        // The flag is cleared only on a non-empty zip code, so a null or empty result keeps
        // waiting for the next geocoding event.
        if ((event != null) && (event.getZipCode() != null) && !event.getZipCode().isEmpty()) {
            waitingAddLocation = false;
            // This repeats the device-location check from the add-current button, since location
            // may have been switched off while waiting.
            if (!LocationUtil.isLocationEnabled(recyclerView.getContext())) {
                showLocationMessage();
            } else {
                locationUtil.getUserLocationCity();
            }
        }
    }

    /**
     * Removes every checked row from the adapter's list in place, keeps the last-added index
     * aligned with the shortened list, then saves and redraws.
     */
    private void deleteCities() {

        if (adapter != null && adapter.getItemCount() != 0) {
            List<ZipCodeUIModel> items = adapter.getItems();

            // i counts the rows kept so far, which is a row's position in the list after deletion;
            // lastAddIndex is lowered as earlier rows go, so the two stay in the same coordinates.
            int i = 0;

            for (Iterator<ZipCodeUIModel> iterator = items.iterator(); iterator.hasNext(); ) {
                ZipCodeUIModel model = iterator.next();
                if (model.isChecked) {
                    iterator.remove();
                    // Example: rows A,B,C,D with last-added index 2 (C), and A and C checked.
                    // Removing A at i=0 lowers the index to 1, B is kept so i becomes 1, and
                    // removing C at i=1 matches the index and marks the last add as seen.
                    if (i == ZipCodeManager.getLastAddIndex(getActivity())) {
                        ZipCodeManager.setHasSeenLastAdd(getActivity(), true);
                    } else if (i < ZipCodeManager.getLastAddIndex(getActivity())) {
                        int idx = ZipCodeManager.getLastAddIndex(getActivity());
                        idx = idx - 1;
                        ZipCodeManager.setLastAddIndex(getActivity(), idx);
                    }
                } else {
                    i++;
                }
            }
            // The same list object is saved and handed back to the adapter, and
            // notifyDataSetChanged rebinds every row.
            ZipCodeManager.saveZipCodeList(recyclerView.getContext(), items);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            // All checked rows are gone, so the selection count and trash icon are hidden without
            // recounting.
            ivTrash.setVisibility(View.INVISIBLE);
            tvNumberSelected.setVisibility(View.GONE);
            EventBus.getDefault().post(new LoadCurrentConditionsEvent());
            EventBus.getDefault().post(new UpdateZipCodeListEvent());
            listModified = true;

        }

    }

    private void showDeletionDialog() {

        Resources resources = recyclerView.getResources();
        // The message is the subtitle string, then each checked city's name on its own line, then
        // a question mark.
        StringBuilder dialogMessage = new StringBuilder(resources.getString(R.string.dialog_delete_subtitle));
        List<ZipCodeUIModel> deleteItems = adapter.getItems();
        for (ZipCodeUIModel model : deleteItems) {
            if (model.isChecked) {
                dialogMessage.append("\n");
                dialogMessage.append(model.getWeatherCityModel().getName());
            }
        }
        dialogMessage.append("?");
        // CustomDialogManager builds the dialog's content view, and its tv_yes and tv_no views act
        // as the buttons wired below.
        View v = CustomDialogManager.getDialog(recyclerView.getContext(), resources.getString(R.string.dialog_delete_title), dialogMessage.toString(), "NO", "YES");
        final AlertDialog deleteDialog = new AlertDialog.Builder(recyclerView.getContext()).create();
        deleteDialog.setView(v);

        v.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before deleteCities runs.
                deleteDialog.dismiss();
                deleteCities();
            }
        });

        v.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    private void showLocationMessage() {
        Resources resources = recyclerView.getResources();
        // The subtitle is the station name string joined to the location-disabled text with a
        // space.
        View v = CustomDialogManager.getDialog(recyclerView.getContext(), resources.getString(R.string.dialog_location_disabled_title), resources.getString(R.string.station_name) + " " + resources.getString(R.string.dialog_location_disabled_subtitle), "NO THANKS", "GO NOW");
        final AlertDialog deleteDialog = new AlertDialog.Builder(recyclerView.getContext()).create();
        deleteDialog.setView(v);

        v.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GO NOW opens the system location source settings screen; nothing here checks the
                // setting again on return.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                deleteDialog.dismiss();
            }
        });

        v.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        ((TextView) v.findViewById(R.id.tv_yes)).setTypeface(null, Typeface.BOLD);
        deleteDialog.show();
    }

    private void showMaxLocationsMessage() {
        Resources resources = recyclerView.getResources();
        // The negative label is null and only tv_yes gets a listener, so OK dismisses the dialog.
        View v = CustomDialogManager.getDialog(recyclerView.getContext(), resources.getString(R.string.dialog_manage_location_title), resources.getString(R.string.dialog_manage_location_subtitle), null, "OK");
        final AlertDialog deleteDialog = new AlertDialog.Builder(recyclerView.getContext()).create();
        deleteDialog.setView(v);

        v.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        ((TextView) v.findViewById(R.id.tv_yes)).setTypeface(null, Typeface.BOLD);

        deleteDialog.show();
    }

    /**
     * Replaces the adapter with a new one built from the context alone, the same way onCreateView
     * builds its first adapter.
     */
    private void updateCities() {
        adapter = new ZipCodeAdapter(tvNumberSelected.getContext());
        recyclerView.setAdapter(adapter);
    }

    public void updateCitiesWithList(List<ZipCodeUIModel> items) {
        // When an adapter exists, its items are replaced and every row is rebound. Otherwise a new
        // adapter is built around the given list.
        if (adapter == null) {
            adapter = new ZipCodeAdapter(tvNumberSelected.getContext(), items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }
}
