/*
 * Lazily created shared timer. time gives milliseconds since the first instance() call, and diff
 * gives milliseconds since the previous diff call.
 */
package com.dorrovo.arghearthlings;

public class AETimer {
    private static AETimer instance;

    private long starttime;
    private long lasttime;

    private AETimer(long t) {
        starttime = t;
        lasttime = t;
    }

    public static AETimer instance() {
        if (instance == null) {
            instance = new AETimer(System.currentTimeMillis());
        }

        return instance;
    }

    public long diff() {
        long diff = System.currentTimeMillis() - lasttime;
        // Every diff call moves the shared mark, so callers split the intervals between them.
        lasttime = System.currentTimeMillis();
        return diff;
    }

    public long time() {
        return System.currentTimeMillis() - starttime;
    }
}
