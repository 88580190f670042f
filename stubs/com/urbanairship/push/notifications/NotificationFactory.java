// Stand-in for Urban Airship's NotificationFactory (com.urbanairship.push.notifications), which no registry serves:
// the base of the app's custom notification factory, handed to PushManager.setNotificationFactory().
package com.urbanairship.push.notifications;

import android.content.Context;

public class NotificationFactory {

    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
