/*
 * Decides whether the app draws in dark mode. The answer is always false without a Context or in
 * the newspaper presentation. Otherwise it follows the system night setting on Android 10 and
 * later and the user's in-app preference on older versions. An eagerly created singleton also
 * stores the last dark-mode value a caller recorded, for callers to read back.
 */
package com.alvefen.news.manager;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.alvefen.news.utils.Utils;

public class DarkModeManager {

    private static final DarkModeManager ourInstance = new DarkModeManager();
    private boolean previousDarkMode;

    public static DarkModeManager getInstance() {
        return ourInstance;
    }

    private DarkModeManager() {
    }

    public boolean isDarkMode(Context context) {
        if (context == null){
            return false;
        }

        // dark mode is off for the newspaper app presentation
        if (Utils.isNewspaperAppPresentation(context)) {
            return false;
        }

        int sdk = Build.VERSION.SDK_INT;

        // Above P means API 29 or later; on older versions the stored user preference decides.
        if (sdk > Build.VERSION_CODES.P) {
            return isGlobalDarkMode(context);
        } else {
            return UserPreference.getInstance(context).isDarkMode();
        }
    }

    private boolean isGlobalDarkMode(Context context) {

        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

        int currentNightMode = uiModeManager.getNightMode();
        // Either source is enough: the UiModeManager night mode or the night bit of the current
        // resource configuration.
        if (currentNightMode == UiModeManager.MODE_NIGHT_YES
                || (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPreviousDarkMode() {
        return previousDarkMode;
    }

    public void setPreviousDarkMode(boolean previousDarkMode) {
        this.previousDarkMode = previousDarkMode;
    }
}
