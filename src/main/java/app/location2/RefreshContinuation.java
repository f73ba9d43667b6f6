/*
 * Resumption frame for GeoTruthManager.processLocationInfo. It has owner and state slots that the
 * method can fill before suspending, and it keeps the manager it resumes in its final dao field.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import app.location2.ProviderKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public int label;
    public GeoTruthManager owner;
    public Object result;
    public ProviderKey state;
    public final GeoTruthManager dao;

    public RefreshContinuation(GeoTruthManager geoTruthManager, Continuation continuation2) {
        super(continuation2);
        this.dao = geoTruthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.dao.processLocationInfo(null, null, this);
    }
}
