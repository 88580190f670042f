/*
 * A Fragment that shows the weather page for one saved location, picked by its index into
 * WeatherManager's zip code list. newInstance stores the model as Gson JSON in the arguments, and
 * onCreate rebuilds it. onCreateView binds the top block: date, city, temperature, icon and
 * current-location arrow. loadView fills in the rest: detail values, the meteorologist or
 * no-meteorologist block, and the multi-day summary rows. It runs either from onVisible or from
 * onCreateView once setVisible(true) has been called, and isLoaded stops it from running twice
 * there. The fragment talks to the rest of the app through EventBus posts (manage cities, current
 * zip code, remove fragment) and AnalyticsManager screen views and events.
 */
package com.alvefen.news.ui.weather;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alvefen.cms.entity.weather.WeatherActiveMetaModel;
import com.alvefen.cms.entity.weather.WeatherSevenDayModel;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.entities.weather.WeatherUIModel;
import com.alvefen.news.events.CurrentZipCodeEvent;
import com.alvefen.news.events.ManageCitiesEvent;
import com.alvefen.news.events.RemoveWeatherFragmentEvent;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.utils.Utils;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DailyWeatherFragment extends Fragment implements ScreenViewAnalytics {

    private static final String TAG = DailyWeatherFragment.class.getSimpleName();
    /**
     * Argument keys for newInstance: serialized model, ad tag and position index.
     */
    private static final String ARG_PARAM1 = "MODEL_PARAM";
    private static final String ARG_PARAM2 = "AD_TAG_PARAM";
    private static final String ARG_PARAM3 = "POSITION_PARAM";
    private TextView conditionTextView;
    private TextView pressureValueTextView;
    private TextView precipitationValueTextView;
    private TextView humidityValueTextView;
    private TextView windValueTextView;
    private TextView sunsetValueTextView;
    private TextView sunriseValueTextView;
    private TextView meteorologistNameTextView;
    private TextView meteorologistTitleTextView;
    private ImageView meteorologistImageView;
    private ImageView metBadgeImageView;
    private TextView feelsLikeTextView;
    /**
     * Tapping this view, like tapping currentConditionsTouchView, goes through
     * toggleCurrentConditions to crossfade between the main row and the detail grid.
     */
    private View tapForMoreButton;
    private View currentConditionsLayout;
    private RelativeLayout currentConditionsTouchView;

    private WeatherManager weatherManager;

    private WeatherUIModel weatherModel;
    /**
     * Index into WeatherManager's zip code list, used to fetch this location's data in loadView
     * and the fallback portrait URL in loadMetImage. It also appears in the analytics categories
     * and in the RemoveWeatherFragmentEvent sent on destroy.
     */
    private int positionIndex = 0;

    private LinearLayout summaryListLayout;

    /**
     * isVisible is set by onVisible and setVisible. isLoaded becomes true only after loadView
     * reaches its end, and onCreateView calls loadView only while isVisible is true and isLoaded
     * is false.
     */
    private boolean isVisible = false;
    public boolean isLoaded = false;

    private View infoNotAvailableTop;
    private View infoNotAvailableBottom;
    private View mainCurrentConditionsRow;

    private View noDMACurrentConditionLayout;
    private TextView conditionTextViewNoMet;
    private TextView feelsLikeTextViewNoMet;

    /**
     * Records which side of the crossfade is shown, so each call to toggleCurrentConditions flips
     * it.
     */
    private boolean isCurrentConditionsShowing = false;

    private View weatherInfoLeft;
    private View weatherInfoRight;

    private View metBadgeLayout;
    /**
     * Both are written in loadView and read later in the asynchronous Picasso callbacks. onError
     * replaces portraitUrl with the fallback URL.
     */
    private boolean showMetBadge;
    private String portraitUrl;

    private boolean isErrorTesting = false;
    /**
     * Set only by the four-argument newInstance and not stored in the arguments, so a fragment
     * recreated by the system has it null. onSuccess reads it only when getResources() returns
     * null.
     */
    private Resources res;

    /**
     * The model is turned into a JSON string so it fits in the Bundle and survives recreation.
     * onCreate turns it back into a WeatherUIModel.
     */
    public static DailyWeatherFragment newInstance(WeatherUIModel model, String adTag, int position, Resources res) {
        DailyWeatherFragment fragment = new DailyWeatherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, new Gson().toJson(model));
        args.putString(ARG_PARAM2, adTag);
        args.putInt(ARG_PARAM3, position);
        fragment.setArguments(args);
        fragment.res = res;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fragment built by the four-argument newInstance has arguments, so only then are
        // the model and position index filled in.
        if (getArguments() != null) {
            weatherModel = new Gson().fromJson(getArguments().getString(ARG_PARAM1), WeatherUIModel.class);
            setPositionIndex(getArguments().getInt(ARG_PARAM3));
        }
    }

    /**
     * Sets no arguments, so onCreate leaves weatherModel null and positionIndex at 0.
     */
    public static DailyWeatherFragment newInstance() {
        DailyWeatherFragment fragment = new DailyWeatherFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up views and fills only the header here. Everything that needs WeatherManager's
        // per-location data waits for loadView.
        final View rootView = inflater.inflate(R.layout.fragment_daily_weather, container, false);

        final TextView temperatureTextView = rootView.findViewById(R.id.temperatureTextView);
        conditionTextView = rootView.findViewById(R.id.conditionTextView);
        TextView cityTextView = rootView.findViewById(R.id.cityTextView);
        ImageView weatherImageView = rootView.findViewById(R.id.weatherImageView);
        feelsLikeTextView = rootView.findViewById(R.id.feelsLikeTextView);
        meteorologistNameTextView = rootView.findViewById(R.id.meteorologistName);
        meteorologistTitleTextView = rootView.findViewById(R.id.meteorologist_title);
        meteorologistImageView = rootView.findViewById(R.id.meteorologist_portrait);
        metBadgeLayout = rootView.findViewById(R.id.met_badge_layout);
        TextView weatherDateTextView = rootView.findViewById(R.id.weatherDate);
        tapForMoreButton = rootView.findViewById(R.id.tap_for_more_layout);
        pressureValueTextView = rootView.findViewById(R.id.pressureValueTextView);
        precipitationValueTextView = rootView.findViewById(R.id.precipitationValueTextView);
        humidityValueTextView = rootView.findViewById(R.id.humidityValueTextView);
        windValueTextView = rootView.findViewById(R.id.windValueTextView);
        sunriseValueTextView = rootView.findViewById(R.id.sunriseValueTextView);
        sunsetValueTextView = rootView.findViewById(R.id.sunsetValueTextView);
        currentConditionsLayout = rootView.findViewById(R.id.grid_weather);
        summaryListLayout = rootView.findViewById(R.id.weather_summary_list);
        ImageView addCityImageView = rootView.findViewById(R.id.iv_add_city);
        currentConditionsTouchView = rootView.findViewById(R.id.current_conditions_touchview);
        metBadgeImageView = rootView.findViewById(R.id.met_badge_imageview);

        infoNotAvailableTop = rootView.findViewById(R.id.info_not_avail_top);
        infoNotAvailableBottom = rootView.findViewById(R.id.info_not_avail_bottom);
        mainCurrentConditionsRow = rootView.findViewById(R.id.main_current_conditions_row);

        // No MET
        noDMACurrentConditionLayout = rootView.findViewById(R.id.ll_no_meter);
        conditionTextViewNoMet = rootView.findViewById(R.id.tv_current_condition);
        feelsLikeTextViewNoMet = rootView.findViewById(R.id.tv_feels_like);

        weatherInfoLeft = rootView.findViewById(R.id.weather_condition_left);
        weatherInfoRight = rootView.findViewById(R.id.weather_condition_right);

        final TextView centeredTemperatureTextView = rootView.findViewById(R.id.temperatureTextViewCentered);
        final RelativeLayout centeredTemperatureLayout = rootView.findViewById(R.id.centeredTemperatureLayout);

        weatherDateTextView.setText(weatherModel.date);

        Typeface rRobotoLight = ResourcesCompat.getFont(getActivity(), R.font.roboto_light);
        temperatureTextView.setTypeface(rRobotoLight);
        centeredTemperatureTextView.setTypeface(rRobotoLight);

        // With no temperature the text view keeps its layout text but is drawn in grey
        // (153,153,153).
        if (weatherModel.temperature != null && temperatureTextView != null) {
            temperatureTextView.setText(Utils.getTemperatureString(weatherModel.temperature, temperatureTextView.getContext()) + "\u00B0");
        } else {
            temperatureTextView.setTextColor(Color.rgb(153, 153, 153));
        }

        if (weatherModel.stateName != null) {
            cityTextView.setText(weatherModel.cityName + " " + weatherModel.stateName);
        } else {
            cityTextView.setText(weatherModel.cityName);
        }

        weatherManager = WeatherManager.getInstance(conditionTextView.getContext());
        // The icon is looked up from the model's icon code. If no drawable is found, the
        // temperature moves to the centred layout so the header does not look lopsided.
        Drawable weatherIcon = weatherManager.getWeatherIcon(getActivity(),
                weatherModel.icon_code);

        if (weatherIcon != null) {
            weatherImageView.setImageDrawable(weatherIcon);
        } else {
            weatherImageView.setVisibility(View.GONE);
            if (weatherModel.temperature != null) {
                temperatureTextView.setVisibility(View.GONE);
                centeredTemperatureTextView.setText(Utils.getTemperatureString(weatherModel.temperature, temperatureTextView.getContext()) + "\u00B0");
                centeredTemperatureLayout.setVisibility(View.VISIBLE);
            }
        }

        // With neither a temperature nor an icon, the whole header value area gives way to the top
        // "info not available" view.
        if (weatherModel.temperature == null && weatherIcon == null) {
            temperatureTextView.setVisibility(View.GONE);
            weatherImageView.setVisibility(View.GONE);
            infoNotAvailableTop.setVisibility(View.VISIBLE);
        }

        ImageView arrow = rootView.findViewById(R.id.iv_current_arrow);

        // INVISIBLE rather than GONE keeps the arrow's space, so the city text does not shift
        // between the current location and other locations.
        if (weatherModel != null && weatherModel.currentLocation) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }
        addCityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ManageCitiesEvent());
            }
        });

        // Covers the case where setVisible(true) came before the view existed, so the page loads
        // as soon as its views are bound.
        if (isVisible && !isLoaded) {
            loadView();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells listeners which position index is going away, so they can drop their reference to
        // this page.
        EventBus.getDefault().post(new RemoveWeatherFragmentEvent(positionIndex));
    }

    public void setPositionIndex(int index) {
        this.positionIndex = index;
    }

    /**
     * Compares case-insensitively and maps full English weekday names to three-letter upper-case
     * codes. Any other string comes back unchanged, so "Tuesday" becomes "TUE" and "Tonight" stays
     * "Tonight".
     */
    private String getSimpleDay(String day) {
        if (day.toLowerCase().equals("monday")) {
            return "MON";
        } else if (day.toLowerCase().equals("tuesday")) {
            return "TUE";
        } else if (day.toLowerCase().equals("wednesday")) {
            return "WED";
        } else if (day.toLowerCase().equals("thursday")) {
            return "THU";
        } else if (day.toLowerCase().equals("friday")) {
            return "FRI";
        } else if (day.toLowerCase().equals("saturday")) {
            return "SAT";
        } else if (day.toLowerCase().equals("sunday")) {
            return "SUN";
        }

        return day;
    }

    /**
     * Loads only on the first call while isVisible is false. Later calls do nothing until
     * setVisible(false) resets the flag.
     */
    public void onVisible() {
        if (!isVisible) {
            loadView();
            isVisible = true;
        }
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Sends a screen view built from this fragment's own getCdValues, getPrimaryCategory and
     * pageName, then fills every view that depends on the location data.
     */
    public void loadView() {
        AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this, true);

        if (weatherModel != null) {
            EventBus.getDefault().post(new CurrentZipCodeEvent(weatherModel.zipCode));
        }

        // Both models come from the zip code list entry at positionIndex, so the index must be
        // inside that list when loadView runs.
        final WeatherActiveMetaModel weatherActiveMetaModel = WeatherManager.getInstance(getActivity()).getZipCodeList().get(this.positionIndex).getWeatherModel().getWeatherActiveMetaModel();
        final WeatherSevenDayModel weatherSevenDayModel = WeatherManager.getInstance(getActivity()).getZipCodeList().get(this.positionIndex).getWeatherModel().getSevenDayModel();
        WeatherManager.getInstance(getActivity()).getZipCodeList().get(this.positionIndex).getWeatherModel().getCurrentModel();

        if (weatherModel.feels_like != null && feelsLikeTextView != null) {
            // If feels_like holds a fraction, intValue truncates it, so 71.8 is shown through
            // getTemperatureString as 71.
            int parsedTemperature = weatherModel.feels_like.intValue();
            feelsLikeTextView.setText("Feels Like: " + Utils.getTemperatureString(parsedTemperature + "", feelsLikeTextView.getContext()) + "\u00B0");
        }
        if (weatherModel.sky != null) {
            conditionTextView.setText(weatherModel.sky);
        }
        if (weatherModel.pressure != null) {
            pressureValueTextView.setText(weatherModel.pressure + "");
        }
        if (weatherModel.precipitation != null) {
            precipitationValueTextView.setText(weatherModel.precipitation + "");
        }
        if (weatherModel.humidity != null) {
            humidityValueTextView.setText(weatherModel.humidity + "%");
        }
        if (weatherModel.wind != null) {
            windValueTextView.setText(weatherModel.wind);
        }
        if (weatherModel.sunrise != null) {
            sunriseValueTextView.setText(weatherModel.sunrise + "");
        }
        if (weatherModel.sunset != null) {
            sunsetValueTextView.setText(weatherModel.sunset + "");
        }

        // Returning here skips the meteorologist block and the summary rows, and leaves isLoaded
        // false.
        if (tapForMoreButton == null) {
            return;
        }

        // Both listeners flip the same state. Only the tap sends the extra "more" screen view.
        tapForMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrentConditions(true);
            }
        });

        currentConditionsTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrentConditions(false);
            }
        });

        // Cleared on every load so a URL from an earlier load cannot leak into the checks below.
        portraitUrl= null;
        if (weatherModel.showMeteorologist) {
            meteorologistNameTextView.setText(weatherActiveMetaModel.getFirstName() + " " + weatherActiveMetaModel.getLastName());

            meteorologistTitleTextView.setText("-" + weatherActiveMetaModel.getRole());
            // The badge comes from the first education entry only, matched by substring. Any other
            // text, or an empty list, means no badge. Even when matched, the badge appears only
            // after the portrait loads successfully.
            if (!weatherActiveMetaModel.getEducation().isEmpty()) {
                String educationCert = weatherActiveMetaModel.getEducation().get(0).getName();
                showMetBadge = true;
                if (getActivity() != null) {
                    if (educationCert.contains("AMS Certified")) {
                        metBadgeImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ams_certified));
                    } else if (educationCert.contains("AMS Approved")) {
                        metBadgeImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ams_approved));
                    } else if (educationCert.contains("NWA Certified")) {
                        metBadgeImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nwa));
                    } else {
                        showMetBadge = false;
                    }
                }
            }
            else {
                showMetBadge = false;
            }

            // Replace the configuration.json components
            if (getActivity() != null) {
                // The master config path with "configuration.json" removed gives the folder that
                // holds assets. Names are joined without a space, so a first name "A" and last
                // name "B" give base + "assets/AB.png".
                String baseUrl = getActivity().getResources().getString(R.string.master_config_base_url) +
                        getActivity().getResources().getString(R.string.master_config_path).replace("configuration.json", "");
                if (weatherActiveMetaModel != null) {
                    portraitUrl = baseUrl + "assets/" + weatherActiveMetaModel.getFirstName() + weatherActiveMetaModel.getLastName() + ".png";
                }
            } else {
                portraitUrl = null;
            }

            // A missing name would put "null" into the URL, so the URL is cleared instead.
            if (weatherActiveMetaModel == null || weatherActiveMetaModel.getFirstName() == null || weatherActiveMetaModel.getLastName() == null) {
                portraitUrl = null;
            }

            // Passing true allows one retry with the promo image if this URL fails.
            loadMetImage(portraitUrl, true);
        } else {
            showNoMetViews();
        }

        // With no portrait and neither feels-like nor sky text, the whole current-conditions area
        // collapses. The bottom "info not available" view replaces the top one.
        if ((!weatherModel.showMeteorologist || portraitUrl == null) && weatherModel.feels_like == null && weatherModel.sky == null) {
            currentConditionsLayout.setVisibility(View.GONE);
            mainCurrentConditionsRow.setVisibility(View.GONE);
            tapForMoreButton.setVisibility(View.GONE);
            infoNotAvailableBottom.setVisibility(View.VISIBLE);
            tapForMoreButton.setVisibility(View.GONE);
            currentConditionsTouchView.setVisibility(View.GONE);
            infoNotAvailableTop.setVisibility(View.GONE);
        }

        // When all six detail values are missing, there is nothing to toggle to, so the grid and
        // both toggle controls are hidden.
        if (weatherModel.humidity == null &&
                weatherModel.pressure == null &&
                weatherModel.precipitation == null &&
                weatherModel.sunset == null &&
                weatherModel.sunrise == null &&
                weatherModel.wind == null) {
            tapForMoreButton.setVisibility(View.GONE);
            currentConditionsLayout.setVisibility(View.GONE);
            currentConditionsTouchView.setVisibility(View.GONE);
        }

        // Cleared first so repeated loadView calls do not stack duplicate rows.
        summaryListLayout.removeAllViews();
        // Skips the first and last entries: with seven days, i runs from 1 to 5 and five rows are
        // built.
        for (int i = 1; i < weatherSevenDayModel.getDayOfWeek().size() - 1; i++) {
            View weatherBar = getActivity().getLayoutInflater().inflate(R.layout.weather_summary_bar, null);
            View divider = weatherBar.findViewById(R.id.weather_bar_divider);

            // The first row has no row above it, so its divider is hidden.
            if (i == 1) {
                divider.setVisibility(View.GONE);
            }

            TextView dayTextView = weatherBar.findViewById(R.id.daily_bar_day);
            String day = getSimpleDay(weatherSevenDayModel.getDayOfWeek().get(i));
            dayTextView.setText(day);

            TextView dailyBarCondition = weatherBar.findViewById(R.id.weather_daily_bar_condition);
            // Phrase and icon are read from the first daypart entry at index 2*i, i.e. every
            // second element, so for i = 3 both read index 6.
            List<String> wxPhraseLongList = weatherSevenDayModel.getDaypart().get(0).getWxPhraseLong();
            dailyBarCondition.setText(wxPhraseLongList.get(0 + (2 * i)));

            ImageView dailyBarIcon = weatherBar.findViewById(R.id.daily_bar_icon);
            Integer iconCode = weatherSevenDayModel.getDaypart().get(0).getIconCode().get(0 + (2 * i));
            Drawable weatherIcon = weatherManager.getWeatherIcon(getActivity(),
                    iconCode);
            if (weatherIcon != null) {
                dailyBarIcon.setImageDrawable(weatherIcon);
            }

            TextView tempLowTextView = weatherBar.findViewById(R.id.daily_bar_temp_lo);
            TextView tempHighTextView = weatherBar.findViewById(R.id.daily_bar_temp_high);

            // Minimum and maximum temperatures are indexed by i directly, unlike the daypart
            // lists.
            String tempLo = Utils.getTemperatureString("" + weatherSevenDayModel.getTemperatureMin().get(i), getActivity());
            String tempHi = Utils.getTemperatureString("" + weatherSevenDayModel.getTemperatureMax().get(i), getActivity());

            tempLowTextView.setText("/ " + tempLo + "\u00B0");
            tempHighTextView.setText(tempHi + "\u00B0");

            summaryListLayout.addView(weatherBar);
        }
        // Set only after the summary rows are built, so any early return or exception above leaves
        // it false.
        isLoaded = true;
    }

    /**
     * Shows the alternative block with sky and feels-like text. It runs when the meteorologist is
     * off, or after both portrait loads have failed. The side info views become INVISIBLE, which
     * keeps their space in the layout.
     */
    private void showNoMetViews() {
        noDMACurrentConditionLayout.setVisibility(View.VISIBLE);

        if (weatherModel.sky != null) {
            conditionTextViewNoMet.setText(weatherModel.sky);
        }

        if (weatherModel.feels_like != null && feelsLikeTextViewNoMet != null) {
            int parsedTemperature = weatherModel.feels_like.intValue();
            feelsLikeTextViewNoMet.setText("Feels Like: " + Utils.getTemperatureString(parsedTemperature + "", feelsLikeTextViewNoMet.getContext()) + "\u00B0");
        }

        weatherInfoLeft.setVisibility(View.INVISIBLE);
        weatherInfoRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the URL into the portrait view with Picasso. On success the loaded bitmap is redrawn
     * as a round portrait. On failure with loadFallBack true it retries once with the promo image
     * and loadFallBack false, so there are at most two attempts before the no-meteorologist views
     * take over.
     */
    private void loadMetImage(String url, final boolean loadFallBack) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                // The callback can arrive after the fragment has been detached, when resources and
                // views are no longer usable.
                if (getActivity() == null) {
                    return;
                }

                meteorologistImageView.setVisibility(View.VISIBLE);
                // Uses the dimension resource when available. Otherwise it converts 120dp with the
                // Resources passed to newInstance.
                int croppedSize = (int) (getResources() != null ? getResources().getDimension(R.dimen.meteorologist_size) : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, res.getDisplayMetrics()));

                Bitmap dst = ((BitmapDrawable) meteorologistImageView.getDrawable()).getBitmap();
                // A mutable ARGB_8888 copy is requested, then scaled to a croppedSize square that
                // the canvas draws on.
                Bitmap mutableBitmap = dst.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(mutableBitmap, croppedSize, croppedSize, true);

                int dstBmpWidth = scaledBitmap.getHeight();
                int dstBmpHeight = scaledBitmap.getWidth();

                int size = Math.min(dstBmpWidth, dstBmpHeight);

                int radius = size / 2;
                int shadowRadius = 5;

                Paint squarePaint = new Paint();
                squarePaint.setColor(getResources().getColor(R.color.meteorologist_gray));

                Canvas squareCanvas = new Canvas(scaledBitmap);
                squareCanvas.drawBitmap(scaledBitmap, 0, 0, new Paint());

                // Thick ring in the background colour masks the corners, leaving a round portrait
                Paint circlePaint = new Paint();
                circlePaint.setAntiAlias(true);
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(radius);
                circlePaint.setColor(getResources().getColor(R.color.main_background));

                // The stroke is centred at 1.5×radius with width radius, so it paints from radius
                // to 2×radius from the centre. With croppedSize 120 it covers 60 to 120 px, which
                // includes the corners about 85 px out.
                squareCanvas.drawCircle(radius, radius, radius + radius/2, circlePaint);
                
                circlePaint.setStrokeWidth(shadowRadius * 2);
                circlePaint.setColor((getResources().getColor(R.color.meteorologist_gray)));
                // A 10 px stroke centred at radius − 5 paints a grey band just inside the edge,
                // from 50 to 60 px for a 60 px radius.
                squareCanvas.drawCircle(radius, radius, radius - shadowRadius, circlePaint);

                meteorologistImageView.setImageBitmap(scaledBitmap);

                // The badge is tied to a successful portrait, so a failed load never shows a badge
                // without a face.
                if (showMetBadge) {
                    metBadgeLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Log.d(TAG, "met portrait load error " + portraitUrl);
                portraitUrl = null;
                if (loadFallBack) {
                    // The fallback is the promo image of the same location, read again from
                    // WeatherManager by positionIndex.
                    portraitUrl = WeatherManager.getInstance(getActivity()).getZipCodeList().get(positionIndex).getWeatherModel().getWeatherPromoImageModel().getOriginalUrl();
                    loadMetImage(portraitUrl, false);
                } else {
                    meteorologistImageView.setVisibility(View.INVISIBLE);
                    showNoMetViews();
                }
            }
        };

        Picasso.get().load(url).into(meteorologistImageView, callback);
    }

    /**
     * Always sends the tap interaction event. When fromTap is true it also sends a "more" screen
     * view. It then crossfades over 200 ms by swapping alpha between the detail grid and the main
     * row. Visibility is not changed, only alpha.
     */
    private void toggleCurrentConditions(boolean fromTap) {
        NewsEvent newsEvent = new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> tapForMoreMap = new HashMap<>();
                if (weatherModel!= null) {
                    tapForMoreMap.put(GaiDimensionKey.CD21_CONTENT_VERSION.getMapKey(), weatherModel.zipCode);
                }
                // The "&"-prefixed keys are passed as they stand alongside the custom dimension
                // keys from GaiDimensionKey.
                tapForMoreMap.put("&ec", "app: interaction");
                tapForMoreMap.put("&cm9", "1");
                tapForMoreMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                tapForMoreMap.put("&ea", "app: weather: tap for more content");
                tapForMoreMap.put("&el", "app: weather: tap for more content");
                tapForMoreMap.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_weather_tap-for-more-content");
                return tapForMoreMap;
            }
        };

        AnalyticsManager.getInstance(tapForMoreButton.getContext()).sendAnalyticEvent(newsEvent, true);

        if (fromTap) {
            ScreenViewAnalytics screenViewAnalytics = new ScreenViewAnalytics() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> tapForMoreMap = new HashMap<>();
                    tapForMoreMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "weather");
                    tapForMoreMap.put(GaiDimensionKey.CD21_CONTENT_VERSION.getMapKey(), weatherModel.zipCode);
                    tapForMoreMap.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(), "weather");
                    tapForMoreMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "current conditions");
                    tapForMoreMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");

                    return tapForMoreMap;
                }

                @Override
                public String getPrimaryCategory() {
                    // Adds a "/daily" suffix to the category, so position 2 reports
                    // "weather/location-2/daily" for the "more" page.
                    return "weather/location-"+positionIndex+"/daily";
                }

                @Override
                public String pageName() {
                    return "more";
                }
            };

            AnalyticsManager.getInstance(tapForMoreButton.getContext()).sendScreenViewAnalytics(screenViewAnalytics, true);
        }

        if (!isCurrentConditionsShowing) {
            currentConditionsLayout.setAlpha(0.0f);
            currentConditionsLayout.animate()
                    .alpha(1.0f)
                    .setDuration(200)
                    .setListener(null)
                    .start();

            mainCurrentConditionsRow.setAlpha(1.0f);
            mainCurrentConditionsRow
                    .animate()
                    .alpha(0.0f)
                    .setDuration(200)
                    .setListener(null)
                    .start();

            isCurrentConditionsShowing = true;
        }
        else {
            currentConditionsLayout.setAlpha(1.0f);
            currentConditionsLayout.animate()
                    .alpha(0.0f)
                    .setDuration(200)
                    .setListener(null)
                    .start();

            mainCurrentConditionsRow.setAlpha(0.0f);
            mainCurrentConditionsRow
                    .animate()
                    .alpha(1.0f)
                    .setDuration(200)
                    .setListener(null)
                    .start();

            isCurrentConditionsShowing = false;
        }
    }

    @Override
    public HashMap<String, String> getCdValues() {
        HashMap<String, String> atWeatherMap = new HashMap<>();
        atWeatherMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "weather");
        atWeatherMap.put(GaiDimensionKey.CD21_CONTENT_VERSION.getMapKey(), weatherModel.zipCode);
        atWeatherMap.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(), "weather");
        atWeatherMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "current conditions");
        atWeatherMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");

        return atWeatherMap;
    }

    @Override
    public String getPrimaryCategory() {
        // The location is identified only by its index, e.g. "weather/location-0" for the first
        // saved location.
        return "weather/location-"+positionIndex;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String pageName() {
        return "daily";
    }

}
