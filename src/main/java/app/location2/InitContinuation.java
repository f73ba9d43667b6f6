/*
 * Resumption frame for LocationUpdater.initialize. The owner and context slots are public fields
 * that initialize can fill before it suspends.
 */
package app.location2;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InitContinuation extends ContinuationImpl {
    public int label;
    public final LocationUpdater updater;
    public LocationUpdater owner;
    public Context context;
    public Object result;

    public InitContinuation(LocationUpdater locationUpdater, Continuation continuation2) {
        super(continuation2);
        this.updater = locationUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells initialize that this is a resume of its own frame, so it picks up at
        // the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.updater.initialize(null, this);
    }
}
