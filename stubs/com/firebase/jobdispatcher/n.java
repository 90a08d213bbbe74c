package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher, which no registry serves (see README): a job, made by
 * its builder b_2, which keeps each setting.
 */
public class n {

    Class<? extends s> service;
    String tag;
    int[] constraints;
    int lifetime;
    boolean recurring;
    y trigger;
    boolean replaceCurrent;

    public static class b_2 {

        private final n job = new n();

        /** The job service that runs the job */
        public b_2 a(Class<? extends s> service) {
            job.service = service;
            return this;
        }

        /** Tag that names the job */
        public b_2 a(String tag) {
            job.tag = tag;
            return this;
        }

        /** Conditions the job runs under */
        public b_2 a(int... constraints) {
            job.constraints = constraints;
            return this;
        }

        /** How long the job lives */
        public b_2 a(int lifetime) {
            job.lifetime = lifetime;
            return this;
        }

        /** Whether the job runs again after each run */
        public b_2 a(boolean recurring) {
            job.recurring = recurring;
            return this;
        }

        /** When the job runs */
        public b_2 a(y trigger) {
            job.trigger = trigger;
            return this;
        }

        /** Whether the job replaces a scheduled job of the same tag */
        public b_2 b(boolean replaceCurrent) {
            job.replaceCurrent = replaceCurrent;
            return this;
        }

        public n j() {
            return job;
        }
    }
}
