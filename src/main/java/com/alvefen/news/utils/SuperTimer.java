/*
 * Runs a TimerTask on its own background thread after an initial delay, then once per duration or
 * just once. Time is counted in one-second ticks of ten 100 ms sleeps; pause stops ticks from
 * counting, and after the delay cancel ends the loop within about 100 ms without running the task
 * again. The flags and counter belong to the instance, so each schedule call resets them for every
 * thread it has started.
 */
package com.alvefen.news.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.TimerTask;

public class SuperTimer {

    private int counter = 0;
    private boolean isRunning = true, kill = false;

    /**
     * With delay 2 and duration 5 the task first runs about 7 s after scheduling and, when
     * repeating, every 5 s after that, longer while paused; it runs on the timer's thread.
     */
    public void schedule(final TimerTask task, final int delaySeconds, final int durationSeconds, final boolean ifRepeat) {
        counter = 0;
        isRunning = true;
        kill = false;

        new Thread(new Runnable() {
            @Override
            public void run() {

                // delay
                SystemClock.sleep(delaySeconds * 1000);

                //run
                while (!kill) {

                    Log.d("MIDROLL", "delay " + durationSeconds + " " + counter);
                    // loop through till duration limit
                    while (counter < durationSeconds) {
                        Log.d("MIDROLL", "super timer " + counter);

                        // looping through the duration seconds makes everything a little more responsive to exits/interrupts keeps the delay logic intact.
                        for (int i = 0; i < 10; i++) {
                            SystemClock.sleep(100); // sleep being broken up in 10 calls instead of one
                            if (kill) {
                                break;
                            }
                        }

                        // pause support
                        if (isRunning) {
                            counter++;
                        }

                        if (kill) {
                            break;
                        }
                    }

                    // run timer task!
                    if (!kill) {
                        Log.d("MIDROLL", "super timer run");
                        task.run();
                    }

                    if (!ifRepeat) {
                        break;
                    } else {
                        counter = 0;
                    }
                }
            }
        }).start();
    }

    public void pause() {
        isRunning = false;
    }

    public void unPause() {
        isRunning = true;
    }

    public void cancel() {
        kill = true;
    }

}
