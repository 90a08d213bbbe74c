package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Stand-in for Firebase JobDispatcher, which no registry serves (see README): the dispatcher.
 * A job is scheduled as an alarm of Android's AlarmManager that starts the job's service at the
 * start of the trigger's window (and every window's start after it for a recurring job).
 */
public class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    /** @return a builder of a new job */
    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Schedules the job; a job of the same tag is replaced when the job says so. */
    public void schedule(Job job) {
        Context context = driver.context;
        Intent intent = new Intent(context, job.service).setAction(job.tag);
        if (!job.replaceCurrent
                && PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null) {
            return;
        }
        PendingIntent operation =
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long windowStartMillis = job.trigger.windowStart * 1000L;
        long firstRun = SystemClock.elapsedRealtime() + windowStartMillis;
        if (job.recurring) {
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstRun,
                    windowStartMillis, operation);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstRun, operation);
        }
    }
}
