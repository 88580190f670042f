package com.alvefen.news.notifications;

import android.content.Context;

import com.urbanairship.push.notifications.NotificationFactory;

/**
 * The app's notification factory for Urban Airship pushes.
 */
public class CustomNotificationFactory extends NotificationFactory {

    public CustomNotificationFactory(Context context) {
        super(context);
    }
}
