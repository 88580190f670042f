/*
 * Builds the settings list from R.xml.settings_preferences and wires up its rows. Taps on
 * notifications, app tour and developer settings post navigation events on the default EventBus.
 * The temperature, video autoplay and dark mode rows write the choice into the UserPreference
 * instance, and temperature and dark mode also post a change event. Rows that do not apply are
 * removed from their category in onCreate. Once the view exists, the screen reports a screen view
 * through AnalyticsManager, which is handed this fragment as its ScreenViewAnalytics.
 */
package com.alvefen.news.ui.settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.View;

import com.alvefen.cms.entity.config.OnboardingModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.events.DarkModeChange;
import com.alvefen.news.events.DevSettingEvent;
import com.alvefen.news.events.NavigateToNotificationsEvent;
import com.alvefen.news.events.NavigateToOnBoardingEvent;
import com.alvefen.news.events.TemperatureSettingChangeEvent;
import com.alvefen.news.manager.UserPreference;
import com.alvefen.news.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The settings screen (the "debug" data source): notifications, temperature unit, video autoplay,
 * dark mode, the app tour and, for testers, the developer settings. The keys are UserPreference's.
 */
public class SettingsPreferencesFragment extends PreferenceFragment implements ScreenViewAnalytics {

    /**
     * Each key must match a key in settings_preferences, because findPreference returns null for
     * an unknown key and the calls made on its result below would then throw.
     */
    private static final String KEY_GENERAL = "general";
    private static final String KEY_ABOUT = "about";
    private static final String KEY_NOTIFICATIONS = "notifications";
    private static final String KEY_TEMPERATURE = "temperature";
    private static final String KEY_VIDEO = "video preference";
    private static final String KEY_DARK_MODE = "dark mode";
    private static final String KEY_ONBOARDING = "onboarding";
    private static final String KEY_DEV_SETTINGS = "dev settings";

    public static SettingsPreferencesFragment newInstance() {
        return new SettingsPreferencesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before any findPreference call, since the lookups only search the
        // preferences already added.
        addPreferencesFromResource(R.xml.settings_preferences);

        // The fragment is attached by the time onCreate runs, so the activity is available here;
        // the listeners below capture this context and userPreference.
        final Context context = getActivity();
        final UserPreference userPreference = UserPreference.getInstance(context);
        PreferenceCategory general = (PreferenceCategory) findPreference(KEY_GENERAL);
        PreferenceCategory about = (PreferenceCategory) findPreference(KEY_ABOUT);

        findPreference(KEY_NOTIFICATIONS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                EventBus.getDefault().post(new NavigateToNotificationsEvent());
                return true;
            }
        });

        findPreference(KEY_TEMPERATURE).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The row must be a two-state preference so that newValue is a Boolean; it goes
                // straight to setIsCelsius, and returning true lets the framework keep the new
                // state.
                userPreference.setIsCelsius((Boolean) newValue);
                EventBus.getDefault().post(new TemperatureSettingChangeEvent());
                return true;
            }
        });

        final ListPreference videoPreference = (ListPreference) findPreference(KEY_VIDEO);
        // The stored autoplay choice is an int and is set as its string form so it can match one
        // of the list's entry values; for example, 1 selects the entry whose value is "1", and
        // that entry's label becomes the summary, while an unmatched value gives a null entry and
        // no summary.
        videoPreference.setValue(String.valueOf(userPreference.getAutoPlayPreference(context)));
        videoPreference.setSummary(videoPreference.getEntry());
        videoPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the selected entry value as a String and must parse as an int, or
                // parseInt throws NumberFormatException.
                userPreference.setAutoPlayPreference(Integer.parseInt((String) newValue));
                videoPreference.setValue((String) newValue);
                videoPreference.setSummary(videoPreference.getEntry());
                // Returning false stops the framework from applying the change itself; the value
                // was already set above, so the summary can be read from the new entry at once.
                return false;
            }
        });

        // below Android 10 the app's own switch sets dark mode; from 10 on DarkModeManager follows the system
        Preference darkMode = findPreference(KEY_DARK_MODE);
        // SDK_INT above P means Android 10 or later; the dark mode row must be a child of the
        // general category for removePreference to take it out.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || Utils.isNewspaperAppPresentation(context)) {
            general.removePreference(darkMode);
        } else {
            darkMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    userPreference.setIsDarkMode((Boolean) newValue);
                    EventBus.getDefault().post(new DarkModeChange());
                    return true;
                }
            });
        }

        Preference onboarding = findPreference(KEY_ONBOARDING);
        if (hasOnboarding()) {
            onboarding.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    EventBus.getDefault().post(new NavigateToOnBoardingEvent());
                    return true;
                }
            });
        } else {
            general.removePreference(onboarding);
        }

        Preference devSettings = findPreference(KEY_DEV_SETTINGS);
        // Developer settings stay only in debug mode, and the row must be a child of the about
        // category to be removed.
        if (Utils.isDebugMode(context)) {
            devSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    EventBus.getDefault().post(new DevSettingEvent());
                    return true;
                }
            });
        } else {
            about.removePreference(devSettings);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.getInstance(view.getContext()).sendScreenViewAnalytics(this);
    }

    private boolean hasOnboarding() {
        OnboardingModel onboardingModel = ConfigurationManager.getInstance().getOnboardingModel();
        // Returns false for a missing onboarding model, a null section list or an empty one, and
        // any of these removes the tour row.
        return onboardingModel != null && onboardingModel.getSections() != null && !onboardingModel.getSections().isEmpty();
    }

    @Override
    public String pageName() {
        return "settings";
    }

    @Override
    public String getPrimaryCategory() {
        return "settings";
    }

    @Override
    public HashMap<String, String> getCdValues() {
        HashMap<String, String> map = new HashMap<>();
        map.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "settings");
        map.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "settings");
        // The vendor dimension is added only while the fragment is attached to an activity;
        // otherwise the map holds just the two fixed dimensions.
        if (getActivity() != null)
            map.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
        return map;
    }
}
