/*
 * Resumption frame for LocationUpdater.unregister. When the awaited step completes, it stores the
 * result, flags its label and calls unregister again, so the method continues from its saved
 * label.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UnregisterContinuation extends ContinuationImpl {
        public int label;
        public final LocationUpdater owner;
        public Object result;

        public UnregisterContinuation(LocationUpdater locationUpdater, Continuation continuation2) {
            super(continuation2);
            this.owner = locationUpdater;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            this.label |= Integer.MIN_VALUE;
            return this.owner.unregister(null, this);
        }
    }
