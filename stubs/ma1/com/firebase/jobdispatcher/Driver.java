// Stands in for com.firebase.jobdispatcher.Driver of firebase-jobdispatcher, which no registry serves.
package com.firebase.jobdispatcher;

public interface Driver {

    /** Schedules the job; 0 on success. */
    int schedule(Job job);
}
