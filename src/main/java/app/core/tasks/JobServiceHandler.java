/*
 * Declares the callbacks a job service hands work to: handling an intent, finishing a job and
 * stopping by id.
 */
package app.core.tasks;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobServiceHandler {
    void handleIntent(Intent intent);

    void finishJob(JobParameters jobParameters);

    boolean stopService(int id);
}
