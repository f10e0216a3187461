package com.raltetix.news.minbeirb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until a condition holds: background work (AsyncTask, threads, network)
 * runs on real threads and posts its results to the paused main looper.
 */
public final class Loop {

    private Loop() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // Gives the condition 20 s. On timeout it throws AssertionError; exceptions from the
        // condition pass straight through.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Background work only lands once the paused main looper is run, so the looper is
            // idled before every check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            // Lets the real background threads make progress between rounds.
            Thread.sleep(20);
        }
    }
}
