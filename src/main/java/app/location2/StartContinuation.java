/*
 * Resumption frame for the static GeoTruthManager.start. It keeps the manager, a state slot and
 * the delivered result, and calls start again with itself so startup continues at its saved label.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
    public int label;
    public final GeoTruthManager service;
    public Object result;
    public Object state;

    public StartContinuation(GeoTruthManager service, Continuation continuation2) {
        super(continuation2);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GeoTruthManager.start(this.service, this);
    }
}
