/*
 * Wraps a launched background job and exposes it as a CoroutineJob field.
 */
package app.ads4;

import coroutines.CoroutineJob;
import coroutines.StandaloneJob;

public final class AdLoadJob {

    public final CoroutineJob job;

    public AdLoadJob(StandaloneJob job, AdLoadOptions options) {
        this.job = job;
    }
}
