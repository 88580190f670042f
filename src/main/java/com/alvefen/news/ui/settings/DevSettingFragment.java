/*
 * Wires three developer preferences from the preferences XML. Each listener first stores the
 * choice in UserPreference, then either applies it at once (the staging switch, the Nativo ad
 * type) or shows a toast that a restart is needed. Dev and staging changes also post a
 * RemoveTestingTagEvent on the default EventBus, which reflects whether either mode is on.
 */
package com.alvefen.news.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.alvefen.news.R;
import com.alvefen.news.events.RemoveTestingTagEvent;
import com.alvefen.news.manager.ConfigurationFrontEnd;
import com.alvefen.news.manager.UserPreference;
import com.alvefen.news.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Developer settings: the test configuration (UserPreference dev mode, read by ConfigurationFrontEnd.initConfiguration),
 * the staging endpoints (staging mode, read by ConfigurationFrontEnd.switchToStaging) and Nativo's test ads.
 */
public class DevSettingFragment extends PreferenceFragment {

    /**
     * These keys must match the keys in dev_settings_preferences. findPreference returns null for
     * an unknown key, and the chained call below would throw.
     */
    private static final String KEY_DEV_MODE = "dev mode";
    private static final String KEY_STAGING = "staging endpoint";
    private static final String KEY_NATIVO = "nativo preference";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dev_settings_preferences);

        final Context context = getActivity().getApplicationContext();
        final UserPreference userPreference = UserPreference.getInstance(context);

        findPreference(KEY_DEV_MODE).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The cast expects a Boolean, as two-state preferences deliver.
                userPreference.setIsDevMode((Boolean) newValue);
                // Stored before updateTestingTag runs, so the tag reflects the new value.
                updateTestingTag(userPreference);
                // the configuration file is chosen when the app starts
                Toast.makeText(context, R.string.dev_settings_restart, Toast.LENGTH_LONG).show();
                // Returning true lets the framework persist the new state.
                return true;
            }
        });

        findPreference(KEY_STAGING).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean staging = (Boolean) newValue;
                userPreference.setIsStagingMode(staging);
                updateTestingTag(userPreference);
                // Staging can be switched on at once. Going back to production waits for the next
                // configuration load.
                if (staging) {
                    ConfigurationFrontEnd.switchToStaging(context);
                } else {
                    // the production URLs come back with the next configuration load
                    Toast.makeText(context, R.string.dev_settings_restart, Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });

        final ListPreference nativoPreference = (ListPreference) findPreference(KEY_NATIVO);
        // Shows the value stored in UserPreference, and the summary displays the chosen entry's
        // label.
        nativoPreference.setValue(String.valueOf(userPreference.getNativoPreference(context)));
        nativoPreference.setSummary(nativoPreference.getEntry());
        nativoPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Entry values must be integer strings, or parseInt throws NumberFormatException.
                // "2" applies ad type 2 at once, and "0" or below is stored and needs a restart.
                int type = Integer.parseInt((String) newValue);
                userPreference.setNativoPreference(type);
                if (type > 0) {
                    Utils.setNativoAdType(type);
                } else {
                    Toast.makeText(context, R.string.dev_settings_restart, Toast.LENGTH_LONG).show();
                }
                nativoPreference.setValue((String) newValue);
                nativoPreference.setSummary(nativoPreference.getEntry());
                // The value was already applied by hand above, so false keeps the framework from
                // applying newValue again.
                return false;
            }
        });
    }

    private void updateTestingTag(UserPreference userPreference) {
        // With dev off and staging on, testing is true and the event carries false. With both off,
        // it carries true.
        boolean testing = userPreference.isDevMode() || userPreference.isStagingMode();
        EventBus.getDefault().post(new RemoveTestingTagEvent(!testing));
    }
}
