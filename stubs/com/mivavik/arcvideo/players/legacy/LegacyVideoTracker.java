// Stand-in for the Arc video SDK's LegacyVideoTracker (com.mivavik.arcvideo.players.legacy), which no registry
// serves: while tracking a video of a given duration it runs the given task once a second, and turns a playback
// position into the percentage of the video played.
package com.mivavik.arcvideo.players.legacy;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LegacyVideoTracker {

    private static final long INTERVAL_MS = 1000;

    private ScheduledExecutorService executor;
    private int durationMs;

    public synchronized void startVideoTracking(Runnable task, int durationMs) {
        stopVideoTracking();
        this.durationMs = durationMs;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(task, INTERVAL_MS, INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopVideoTracking() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public int trackPercentageComplete(int positionMs) {
        return durationMs > 0 ? (int) Math.min(100, positionMs * 100L / durationMs) : 0;
    }
}
