/*
 * Resumption frame for GeoTruthManager.sync. It keeps the delivered value in its error field, and
 * it has index, oldItems and newItems slots that sync can fill between suspensions.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public int label;
    public int index;
    public Object[] oldItems;
    public Object[] newItems;
    public final GeoTruthManager dao;
    public GeoTruthManager owner;
    public Object result;
    public Object error;

    public SyncContinuation(GeoTruthManager geoTruthManager, Continuation continuation2) {
        super(continuation2);
        this.dao = geoTruthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.error = obj;
        this.label |= Integer.MIN_VALUE;
        // After the resume flag is set, sync reads this frame's saved label and slots and
        // continues from there.
        return this.dao.sync(null, this);
    }
}
