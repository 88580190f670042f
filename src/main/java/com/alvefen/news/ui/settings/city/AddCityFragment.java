/*
 * Lets the user look up and pick a weather city, then hands it to the rest of the app. Each edit
 * of the text field runs search: a query of only digits and hyphens is matched against a bundled
 * raw city list, while any other text goes to LocationUtil.getPredictionsDB, whose answer comes
 * back later as a NewCitiesEvent handled by onEvent. Both paths end in showCities, which fills
 * PredictionRecyclerViewAdapter and toggles the no-results text. A tap on a row calls
 * onPredictionClick, which makes sure a zip code is known, posts an AddCityEvent and pops this
 * screen off the back stack.
 */
package com.alvefen.news.ui.settings.city;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.weather.WeatherCityModel;
import com.alvefen.news.R;
import com.alvefen.news.events.AddCityEvent;
import com.alvefen.news.events.NewCitiesEvent;
import com.alvefen.news.ui.settings.city.adapter.PredictionRecyclerViewAdapter;
import com.alvefen.news.utils.LocationUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Adds a weather city: the user types a city name or a zip code and picks one of the matching cities.
 */
public class AddCityFragment extends Fragment implements PredictionRecyclerViewAdapter.OnPredictionClickListener {

    private EditText etAddCity;
    private TextView tvNoResults;
    private PredictionRecyclerViewAdapter adapter;
    /**
     * Fetched in onCreateView; both zip validation and the name look-up go through it.
     */
    private LocationUtil locationUtil;

    public AddCityFragment() {
        // Required empty public constructor
    }

    public static AddCityFragment newInstance() {
        return new AddCityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs from onCreate to onDestroy, longer than the view lives, so
        // NewCitiesEvent can arrive while no view exists; the isRegistered check stops EventBus
        // throwing on a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_city, container, false);

        // LocationUtil is obtained with the inflated view's context, before any text can change
        // and call search.
        locationUtil = LocationUtil.getInstance(v.getContext());

        tvNoResults = v.findViewById(R.id.tv_no_results);

        RecyclerView rvPredictions = v.findViewById(R.id.rv_predictions);
        rvPredictions.setLayoutManager(new LinearLayoutManager(v.getContext()));
        adapter = new PredictionRecyclerViewAdapter(this);
        rvPredictions.setAdapter(adapter);

        etAddCity = v.findViewById(R.id.et_add_city);
        etAddCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke starts a new search; trimming means "  "
                // counts as empty and clears the list.
                search(s.toString().trim());
            }
        });
        // Focus goes to the text field at once so typing can start without a tap.
        etAddCity.requestFocus();

        return v;
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while etAddCity is still attached to its window, since the window
        // token is needed to hide it.
        hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(NewCitiesEvent event) {
        // An event that arrives before onCreateView has built the adapter is dropped.
        if (adapter == null) {
            return;
        }
        // An error or a missing list is shown as an empty result, which makes showCities display
        // the no-results text.
        if (event.isError() || event.getCities() == null) {
            showCities(new ArrayList<WeatherCityModel>());
        } else {
            // the list is LocationUtil's own and is cleared by its next look-up
            showCities(new ArrayList<>(event.getCities()));
        }
    }

    @Override
    public void onPredictionClick(WeatherCityModel city) {
        // The tapped city's own zip code is used first; if it is missing or empty, the zip code is
        // looked up by the city name.
        Context context = etAddCity.getContext();
        String zipCode = city.getZipCode();
        if (zipCode == null || zipCode.isEmpty()) {
            zipCode = locationUtil.getZipCodeDB(context, city.getName());
        }
        // With no zip code from either source, the city cannot be added, so the screen stays open
        // and shows a message instead.
        if (zipCode == null || zipCode.isEmpty()) {
            tvNoResults.setText(R.string.add_city_no_zip_code);
            tvNoResults.setVisibility(View.VISIBLE);
            return;
        }

        // A fresh model keeps only the name and the resolved zip code, so nothing else from the
        // tapped row is passed on.
        WeatherCityModel weatherCityModel = new WeatherCityModel();
        weatherCityModel.setName(city.getName());
        weatherCityModel.setZipCode(zipCode);
        ZipCodeUIModel model = new ZipCodeUIModel();
        model.setWeatherCityModel(weatherCityModel);
        // A city added here is neither the main location nor the current location, so
        // ZipCodeAdapter lets it be moved and deleted.
        model.setMainLocation(false);
        model.setMyCurrentLocation(false);

        // The keyboard is hidden before the screen is popped, while the text field still has its
        // window.
        hideKeyboard();
        EventBus.getDefault().post(new AddCityEvent(model));

        Activity activity = getActivity();
        if (activity != null) {
            // Pops only when still attached to an activity; a detached fragment posts the event
            // but stays put.
            activity.getFragmentManager().popBackStack();
        }
    }

    private void search(String query) {
        // The message from an earlier search is hidden first, so only the outcome of this query
        // can show it again.
        tvNoResults.setVisibility(View.GONE);
        if (query.isEmpty()) {
            adapter.setItems(null);
            return;
        }
        // Only digits and hyphens take the zip path, for example "30303-1234"; "Austin" or "Austin
        // 2" goes to the name look-up.
        if (query.matches("[0-9-]+")) {
            if (locationUtil.validZipCode(query)) {
                // substring(0, 5) needs at least five characters; for "30303-1234" the search uses
                // "30303".
                showCities(findCitiesByZipCode(etAddCity.getContext(), query.substring(0, 5)));
            } else {
                adapter.setItems(null);
            }
            return;
        }
        // Returns nothing here; the matches arrive later through onEvent.
        locationUtil.getPredictionsDB(etAddCity.getContext(), query);
    }

    /**
     * The no-results text is shown exactly when the list is empty, which also covers an empty zip
     * search.
     */
    private void showCities(List<WeatherCityModel> cities) {
        adapter.setItems(cities);
        if (cities.isEmpty()) {
            tvNoResults.setText(R.string.add_city_no_results);
            tvNoResults.setVisibility(View.VISIBLE);
        } else {
            tvNoResults.setVisibility(View.GONE);
        }
    }

    /**
     * The cities of the bundled city list ("City, ST|zip zip ...") that hold the zip code.
     */
    private List<WeatherCityModel> findCitiesByZipCode(Context context, String zipCode) {
        // Reads the whole raw resource on each call and keeps every line that matches.
        List<WeatherCityModel> cities = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.uscities)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The pipe is escaped because split takes a regular expression; a line with no
                // pipe gives one part and is skipped.
                String[] parts = line.split("\\|");
                // Zips are separated by single spaces and matched as whole tokens, so
                // "Springfield, IL|62701 62702" matches 62702 but not 6270.
                if (parts.length > 1 && Arrays.asList(parts[1].trim().split(" ")).contains(zipCode)) {
                    WeatherCityModel model = new WeatherCityModel();
                    model.setName(parts[0]);
                    // The result stores the searched zip code, not the first zip on the line.
                    model.setZipCode(zipCode);
                    cities.add(model);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cities;
    }

    private void hideKeyboard() {
        // etAddCity is null if onCreateView has not run, so there is no field to take the keyboard
        // from.
        if (etAddCity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) etAddCity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etAddCity.getWindowToken(), 0);
        }
    }
}
