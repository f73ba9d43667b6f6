/*
 * Resumption frame for the static GeoTruthManager.stop. It holds the manager, a service slot and
 * the delivered result, and re-enters stop with itself so shutdown resumes at its saved step.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopContinuation extends ContinuationImpl {
    public int label;
    public final GeoTruthManager owner;
    public Object result;
    public GeoTruthManager service;

    public StopContinuation(GeoTruthManager geoTruthManager, Continuation continuation2) {
        super(continuation2);
        this.owner = geoTruthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GeoTruthManager.stop(this.owner, this);
    }
}
