package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher, which no registry serves (see README): a trigger, the
 * window in which a job runs.
 */
public class y {

    final int windowStart;
    final int windowEnd;

    private y(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    /** @return a window from windowStart to windowEnd seconds from now */
    public static y a(int windowStart, int windowEnd) {
        return new y(windowStart, windowEnd);
    }
}
