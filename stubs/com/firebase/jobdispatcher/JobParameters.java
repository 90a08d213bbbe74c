package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher, which no registry serves (see README): the parameters of
 * a running job.
 */
public class JobParameters {

    final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }
}
