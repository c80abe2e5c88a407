/*
 * Ticks at a fixed one-second interval; the ExoMedia class lets callers set the repeat delay,
 * which this stub cannot.
 */
package com.devbrackets.android.exomedia.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ExoMedia library's Repeater: calls its listener on the main thread every
 * second from start() until stop().
 */
public class Repeater {
    private static final long INTERVAL_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RepeatListener listener;
    private boolean repeating;

    private final Runnable tick = new Runnable() {

        @Override
        public void run() {
            handler.postDelayed(this, INTERVAL_MS);
            if (listener != null) {
                listener.onRepeat();
            }
        }
    };

    public void setRepeatListener(RepeatListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!repeating) {
            repeating = true;
            handler.postDelayed(tick, INTERVAL_MS);
        }
    }

    public void stop() {
        repeating = false;
        handler.removeCallbacks(tick);
    }

    public interface RepeatListener {
        void onRepeat();
    }
}
