package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase JobDispatcher, which no registry serves (see README): the service that
 * runs a job when its alarm starts it.
 */
public abstract class s extends Service {

    /** Starts the job; true while its work goes on after this returns */
    public abstract boolean a(r job);

    /** Stops the job early; true to run it again */
    public abstract boolean b(r job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        r job = new r(intent.getAction());
        if (!a(job)) {
            a(job, false);
        }
        return START_NOT_STICKY;
    }

    /** Finishes the job */
    public final void a(r job, boolean needsReschedule) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
