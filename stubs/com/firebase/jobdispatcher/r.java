package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher, which no registry serves (see README): the parameters of
 * a running job.
 */
public class r {

    final String tag;

    r(String tag) {
        this.tag = tag;
    }
}
