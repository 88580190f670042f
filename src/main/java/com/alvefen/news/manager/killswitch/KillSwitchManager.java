/*
 * Reads the kill-switch configuration once, when the singleton is created, and checks it against a
 * fixed build threshold. If the configured build number is above the threshold, checkKillSwitch
 * shows a non-cancelable upgrade dialog. Otherwise it posts CloseSplashScreenEvent so the splash
 * screen can close. Upgrade opens the store link through NavigationManager. When the upgrade is
 * not forced, a "No, Thanks" button also posts the close event. A forced upgrade leaves Upgrade as
 * the only button.
 */
package com.alvefen.news.manager.killswitch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alvefen.cms.entity.config.KillSwitchModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.events.CloseSplashScreenEvent;
import com.alvefen.news.manager.navigation.NavigationManager;

import org.greenrobot.eventbus.EventBus;

public class KillSwitchManager {

    private static KillSwitchManager killSwitchManager;
    /**
     * Filled in when the instance is constructed, so it holds the configuration as it stood at the
     * first getInstance call.
     */
    private KillSwitchModel killSwitchModel = ConfigurationManager.getInstance().getKillSwitchModel();

    private KillSwitchManager() {
    }

    public static KillSwitchManager getInstance() {
        if (killSwitchManager == null) {
            killSwitchManager = new KillSwitchManager();
        }
        return killSwitchManager;
    }

    public void checkKillSwitch(Activity activity) {
        // An empty build number counts as 0, which never passes the check below. A non-numeric
        // string makes parseLong throw NumberFormatException.
        Long buildNumber = killSwitchModel.getAndroid().getBuildNumber().equals("") ? 0L : Long.parseLong(killSwitchModel.getAndroid().getBuildNumber());
        // A new dialog is built on every call, before the comparison decides whether it is shown.
        AlertDialog forcedDialog = createKillSwitchDialog(activity);
        // compare the required build number against this app's build number
        if (buildNumber > 3265L) {
            if (!forcedDialog.isShowing()) {
                forcedDialog.show();
            }
        } else {
            // At or below the threshold (for example exactly 3265), no dialog appears and the
            // splash screen is told to close at once.
            EventBus.getDefault().post(new CloseSplashScreenEvent());
        }
    }

    private AlertDialog createKillSwitchDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Passes the activity through so NavigationManager can start the store intent from
                // it.
                NavigationManager.getInstance().navigateToAppStore(activity);
            }
        });

        // When getForceUpgrade is true, no negative button is added. Combined with
        // setCancelable(false), Upgrade is then the only way to leave the dialog.
        if (!killSwitchModel.getAndroid().getForceUpgrade()) {
            builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    EventBus.getDefault().post(new CloseSplashScreenEvent());
                }
            });
        }

        builder.setMessage(killSwitchModel.getAndroid().getForcedMessageBody())
                        .setTitle(killSwitchModel.getAndroid().getForcedMessageTitle())
                        .setCancelable(false);

        return builder.create();
    }


}
