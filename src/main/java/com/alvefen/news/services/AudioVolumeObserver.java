/*
 * Listens for system settings changes on the main looper. For the stream chosen in register, it
 * compares the current volume with the last one seen, and any difference posts a
 * VolumeControlsChangeEvent whose flag is true for up. register must be called before changes can
 * be reported, and unregister stops the notifications.
 */
package com.alvefen.news.services;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alvefen.news.events.VolumeControlsChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches a stream's volume and posts a VolumeControlsChangeEvent when the user turns it up or down.
 */
public class AudioVolumeObserver extends ContentObserver {
    private final Context context;
    private final AudioManager audioManager;
    private int streamType;
    private int lastVolume;

    public AudioVolumeObserver(Context context) {
        // A Handler on the main looper makes onChange run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void register(int streamType) {
        this.streamType = streamType;
        // Sets a baseline so the first change is compared against the volume at registration
        // instead of 0.
        lastVolume = audioManager.getStreamVolume(streamType);
        // onChange fires for any change under Settings.System and its descendants, including
        // unrelated ones. The equality check in onChange filters those out.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        int volume = audioManager.getStreamVolume(streamType);
        if (volume != lastVolume) {
            // For example, going from 5 to 7 posts true and going from 7 to 4 posts false.
            // lastVolume then moves to the new level, so a repeat notification with no change
            // posts nothing.
            EventBus.getDefault().post(new VolumeControlsChangeEvent(volume > lastVolume));
            lastVolume = volume;
        }
    }
}
