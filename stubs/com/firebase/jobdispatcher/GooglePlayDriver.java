package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Stand-in for Firebase JobDispatcher, which no registry serves (see README): the driver, which
 * holds the context that jobs are scheduled in.
 */
public class GooglePlayDriver {

    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
