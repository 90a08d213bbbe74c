package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher, which no registry serves (see README): a job, made by
 * its builder, which keeps each setting.
 */
public class Job {

    Class<? extends JobService> service;
    String tag;
    int[] constraints;
    int lifetime;
    boolean recurring;
    Trigger trigger;
    boolean replaceCurrent;

    public static class Builder {

        private final Job job = new Job();

        /** The job service that runs the job */
        public Builder setService(Class<? extends JobService> service) {
            job.service = service;
            return this;
        }

        /** Tag that names the job */
        public Builder setTag(String tag) {
            job.tag = tag;
            return this;
        }

        /** Conditions the job runs under */
        public Builder setConstraints(int... constraints) {
            job.constraints = constraints;
            return this;
        }

        /** How long the job lives */
        public Builder setLifetime(int lifetime) {
            job.lifetime = lifetime;
            return this;
        }

        /** Whether the job runs again after each run */
        public Builder setRecurring(boolean recurring) {
            job.recurring = recurring;
            return this;
        }

        /** When the job runs */
        public Builder setTrigger(Trigger trigger) {
            job.trigger = trigger;
            return this;
        }

        /** Whether the job replaces a scheduled job of the same tag */
        public Builder setReplaceCurrent(boolean replaceCurrent) {
            job.replaceCurrent = replaceCurrent;
            return this;
        }

        public Job build() {
            return job;
        }
    }
}
