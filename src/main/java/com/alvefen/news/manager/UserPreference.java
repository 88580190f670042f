/*
 * Keeps user settings and app-rating bookkeeping in the app's default SharedPreferences, behind
 * one lazily created shared instance. Callers get it through getInstance, then read or write
 * single keys; every setter writes through the one editor made at construction and saves
 * asynchronously with apply. Reads fall back to fixed defaults when a key is absent, except
 * autoplay, whose default comes from a resource value that a configuration string can override.
 * The rating methods share a display count, an action count, a rated flag and two
 * epoch-millisecond timestamps.
 */
package com.alvefen.news.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.ui.apprating.AppRatingManager;

import java.util.Date;

public class UserPreference {
    private static final String TEMPERATURE = "temperature";
    private static final String DEV_MODE = "dev mode";
    private static final String STAGING_MODE = "staging endpoint";
    private static final String DATE_CHANGED = "date changed";
    private static final String VIDEO_PREFERENCE = "video preference";
    private static final String NATIVO_PREFERENCE = "nativo preference";
    private static final String APP_RATING_LAST_DISPLAY_DATE = "last time app rating displayed";
    private static final String APP_RATING_YEAR_DATE = "year mark";
    private static final String APP_RATING_DISPLAY_COUNT = "times the app rating has been displayed";
    private static final String APP_RATING_ACTION_COUNT = "actions user have completed";
    private static final String APP_RATING_USER_RATED = "has the user rated the app";
    private static final String DARK_MODE = "dark mode";

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * preferences and editor.
     */
    private static UserPreference ourInstance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Only the first call's context is used to open the preferences; contexts passed on later
     * calls are ignored once the instance exists.
     */
    public static UserPreference getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new UserPreference(context);
        }
        return ourInstance;
    }

    private UserPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This single editor is reused by all setters for the instance's lifetime; each setter
        // calls apply, so its change is saved without blocking the caller.
        editor = preferences.edit();
    }

    public boolean isCelsius() {
        return preferences.getBoolean(TEMPERATURE, false);
    }

    public void setIsCelsius(boolean isCelsius) {
        editor.putBoolean(TEMPERATURE, isCelsius);
        editor.apply();
    }

    public void setIsDevMode(boolean isDevMode) {
        if (editor == null) {
            return;
        }

        editor.putBoolean(DEV_MODE, isDevMode).apply();
    }

    public boolean isDevMode() {
        if (preferences == null) {
            return false;
        }

        return preferences.getBoolean(DEV_MODE, false);
    }

    public void setIsStagingMode(boolean isStaging) {
        if (editor == null) {
            return;
        }

        editor.putBoolean(STAGING_MODE, isStaging).apply();
    }

    public boolean isStagingMode() {
        if (preferences == null) {
            return false;
        }

        return preferences.getBoolean(STAGING_MODE, false);
    }

    public void setAutoPlayPreference(int autoPlayPreference) {
        if (editor == null) {
            return;
        }

        editor.putInt(VIDEO_PREFERENCE, autoPlayPreference).apply();
    }

    /**
     * Any stored value always wins; the default only matters when nothing has been saved yet. With
     * a null context the default is 2; otherwise the resource integer is used unless the
     * configured string matches one of three words.
     */
    public int getAutoPlayPreference(Context context) {
        if (context == null) {
            return preferences.getInt(VIDEO_PREFERENCE, 2);
        }

        int defaultValue = context.getResources().getInteger(R.integer.auto_play_default);
        String configValue = ConfigurationManager.getInstance().getConfigurationModel().getVideoAutoplayDefault();
        // Matching ignores case, so with nothing stored and a configured value of "WIFI_ONLY" the
        // result is 1. An unrecognised string leaves the resource default in place.
        if (configValue != null) {
            if (configValue.equalsIgnoreCase("never")) {
                defaultValue = 2;
            } else if (configValue.equalsIgnoreCase("wifi_and_cellular")) {
                defaultValue = 0;
            } else if (configValue.equalsIgnoreCase("wifi_only")) {
                defaultValue = 1;
            }
        }

        return preferences.getInt(VIDEO_PREFERENCE, defaultValue);
    }

    public void setNativoPreference(int nativoPreference) {
        if (editor == null) {
            return;
        }

        editor.putInt(NATIVO_PREFERENCE, nativoPreference).apply();
    }

    public int getNativoPreference(Context context) {
        return preferences.getInt(NATIVO_PREFERENCE, 0);
    }

    public void setLastAppRating() {
        if (editor == null) {
            return;
        }

        // The stored value is the current time in milliseconds since the epoch, as returned by
        // Date.getTime.
        Date today = new Date();
        editor.putLong(APP_RATING_LAST_DISPLAY_DATE, today.getTime()).apply();
    }

    public long getLastAppRating() {
        // Both branches return the stored value, so the result is the saved timestamp, or 0 when
        // nothing was saved or after resetLastAppRating.
        long time = preferences.getLong(APP_RATING_LAST_DISPLAY_DATE, 0);
        if (time == 0) {
            return 0;
        } else {
            return time;
        }
    }

    public void resetLastAppRating() {
        if (editor == null) {
            return;
        }

        // Writing 0 makes getLastAppRating report the same value it gives when no display was ever
        // recorded.
        editor.putLong(APP_RATING_LAST_DISPLAY_DATE, 0).apply();
    }

    public void setAppRatingYearMark() {
        if (editor == null) {
            return;
        }

        Date today = new Date();
        // Stored in epoch milliseconds, the same unit as the last display date, and read back as 0
        // when never set.
        editor.putLong(APP_RATING_YEAR_DATE, today.getTime()).apply();
    }

    public long getAppRatingYearMark() {
        if (preferences == null) {
            return 0;
        }

        return preferences.getLong(APP_RATING_YEAR_DATE, 0);
    }

    /* This increases the count of times the user has seen the app rating. Once the count goes past 3,
    the last display date is set to now instead of storing the count */
    public void incrementAppRatingDisplayCount() {
        // The count is read before the editor check, so this line relies on preferences being
        // non-null. For example, a stored 0 becomes 1 and is saved; a stored 3 becomes 4, so the
        // count stays at 3 and only the timestamp is updated.
        int count = preferences.getInt(APP_RATING_DISPLAY_COUNT, 0) + 1;

        if (count > 3) {
            // set the last display time to now to push the next display back
            setLastAppRating();
            return;
        }

        if (editor == null) {
            return;
        }

        editor.putInt(APP_RATING_DISPLAY_COUNT, count).apply();
    }

    public void setAppRatingDisplayCount(int count) {
        if (editor == null) {
            return;
        }

        editor.putInt(APP_RATING_DISPLAY_COUNT, count).apply();
    }

    public int getAppRatingDisplayCount() {
        if (preferences == null) {
            return 0;
        }

        return preferences.getInt(APP_RATING_DISPLAY_COUNT, 0);
    }

    public void setAppRatingActionCount(int count) {
        if (editor == null) {
            return;
        }

        editor.putInt(APP_RATING_ACTION_COUNT, count).apply();
    }

    public int getAppRatingActionCount() {
        if (preferences == null) {
            return 0;
        }

        return preferences.getInt(APP_RATING_ACTION_COUNT, 0);
    }

    public void incrementAppRatingActionCount() {
        // Actions are only counted while AppRatingManager reports that showing the rating is
        // enabled; otherwise the stored count is left unchanged.
        if (!AppRatingManager.getInstance().isConfigShowAppRating()) {
            return;
        }

        // A missing key counts as 0, so the first counted action stores 1.
        int count = preferences.getInt(APP_RATING_ACTION_COUNT, 0) + 1;

        if (editor == null) {
            return;
        }

        editor.putInt(APP_RATING_ACTION_COUNT, count).apply();
    }

    /**
     * Once set to true, it stays true until something calls this setter with false, because no
     * other method here writes this key.
     */
    public void setAppRatingRated(boolean rated) {
        if (editor == null) {
            return;
        }

        editor.putBoolean(APP_RATING_USER_RATED, rated).apply();
    }

    public boolean hasUserRatedApp() {
        if (preferences == null) {
            return false;
        }

        return preferences.getBoolean(APP_RATING_USER_RATED, false);
    }

    public void setIsDarkMode(boolean dark) {
        if (editor == null) {
            return;
        }

        editor.putBoolean(DARK_MODE, dark).apply();
    }

    /**
     * When the key has never been written, the result is false.
     */
    public boolean isDarkMode() {
        if (preferences == null) {
            return false;
        }

        return preferences.getBoolean(DARK_MODE, false);
    }
}
