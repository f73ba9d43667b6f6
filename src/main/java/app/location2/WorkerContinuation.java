/*
 * Resumption frame for GtWorker.doWork. It saves the delivered result and sets the sign bit on its
 * label, so doWork resumes at its saved step instead of starting the work again.
 */
package app.location2;

import kotlin.coroutines.Continuation;
import de.geo.truth.components.work.GtWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerContinuation extends ContinuationImpl {
    public int label;
    public final GtWorker worker;
    public Object result;

    public WorkerContinuation(GtWorker worker, Continuation continuation2) {
        super(continuation2);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
