package org.teldetix.video.jobmanager;

import org.velreren.basecore.jobquequ.AsyncJob;

/**
 * The player's background job: a job queued on the base job manager, run at the given priority.
 */
public abstract class PlayerJob extends AsyncJob<Object, Object> {

    public PlayerJob(int priority) {
        super(Object.class);
        priority(priority);
    }
}
