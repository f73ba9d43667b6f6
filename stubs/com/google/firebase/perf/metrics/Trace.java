// Stand-in for Firebase Performance Monitoring's Trace: keeps its name and start/stop times.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

/**
 * Keeps elapsed-realtime start and stop times, -1 until called, and sends nothing.
 */
public class Trace {
    private final String name;
    public long startMillis = -1;
    public long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public String getName() {
        return name;
    }

    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public void stop() {
        stopMillis = SystemClock.elapsedRealtime();
    }
}
