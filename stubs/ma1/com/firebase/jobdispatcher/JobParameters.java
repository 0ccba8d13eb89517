// Stands in for com.firebase.jobdispatcher.JobParameters of firebase-jobdispatcher, which no registry
// serves.
package com.firebase.jobdispatcher;

public interface JobParameters {

    String getTag();
}
