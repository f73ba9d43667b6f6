package app.location2;

import coroutines.Continuation2;
import suspension.ContinuationBase;

public final class SyncContinuation extends ContinuationBase {
    public int label;
    public int index;
    public Object[] oldItems;
    public Object[] newItems;
    public final GeoTruthManager dao;
    public GeoTruthManager owner;
    public Object result;
    public Object error;

    public SyncContinuation(GeoTruthManager geoTruthManager, Continuation2 continuation2) {
        super(continuation2);
        this.dao = geoTruthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Here the resumed value is stored in error and result is left untouched. Then the sign
        // bit of label is set and dao.sync is re-entered.
        this.error = obj;
        this.label |= Integer.MIN_VALUE;
        return this.dao.sync(null, this);
    }
}
