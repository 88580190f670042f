// Stand-in for Urban Airship's PushManager (com.urbanairship.push), which no registry serves: keeps the push
// switches, the tags, the quiet time and the channel id the app sets and reads back; nothing reaches a push service.
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private boolean pushEnabled = true;
    private boolean userNotificationsEnabled;
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean quietTimeEnabled;
    private Date quietTimeStart;
    private Date quietTimeEnd;
    private NotificationFactory notificationFactory;
    private String channelId;

    public synchronized void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public synchronized boolean isPushEnabled() {
        return pushEnabled;
    }

    public synchronized boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public TagEditor editTags() {
        return new TagEditor(this);
    }

    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    synchronized void applyTags(boolean clear, Set<String> added, Set<String> removed) {
        if (clear) {
            tags.clear();
        }
        tags.removeAll(removed);
        tags.addAll(added);
    }

    public synchronized void setQuietTimeInterval(Date start, Date end) {
        quietTimeStart = start;
        quietTimeEnd = end;
    }

    public synchronized void setQuietTimeEnabled(boolean enabled) {
        quietTimeEnabled = enabled;
    }

    public synchronized boolean isQuietTimeEnabled() {
        return quietTimeEnabled;
    }

    /** The quiet time's start and end, or null when none was set. */
    public synchronized Date[] getQuietTimeInterval() {
        return quietTimeStart == null || quietTimeEnd == null ? null : new Date[]{quietTimeStart, quietTimeEnd};
    }

    public synchronized void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    /** Gives the device a channel id the first time; there is no server to register with. */
    public synchronized void updateRegistration() {
        if (channelId == null) {
            channelId = UUID.randomUUID().toString();
        }
    }

    public synchronized String getChannelId() {
        return channelId;
    }
}
