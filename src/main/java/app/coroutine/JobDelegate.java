package app.coroutine;

import Ag.H_2;
import Ag.Q;
import Ag.j0_2;
import Ag.k0_2;
import Ag.s_2;
import Ag.t0_2;
import kotlinx.coroutines.CompletableDeferred;

import app.util.CoroutineUtils;

import kotlin.coroutines.Continuation;
import gg.j_2;
import gg.k_2;
import gg.l;

import pg.p_2;

import app.consent3.ConsentUtils;

import java.util.concurrent.CancellationException;

/**
 * Forwards each job operation to delegate. Both mode branches act the same, so mode only tells
 * instances apart. Delegate must be a t0_2, and a CompletableDeferred for g and h, or the casts throw.
 */
public final class JobDelegate implements H_2 {
    public JobDelegate(CompletableDeferred job, int mode) {
        this.mode = mode;
        this.delegate = job;
    }

    @Override
    public final void a(CancellationException cancellationException) {
        switch (this.mode) {
            case 0:
                ((t0_2) this.delegate).a(cancellationException);
                return;
            default:
                ((t0_2) this.delegate).a(cancellationException);
                return;
        }
    }

    @Override
    public final Object fold(Object obj, p_2 binaryFunction) {
        switch (this.mode) {
            case 0:
                t0_2 job = (t0_2) this.delegate;
                // getClass() throws NullPointerException on a null delegate before it reaches the
                // fold function. The delegate, not this wrapper, is the folded element.
                job.getClass();
                return binaryFunction.invoke(obj, job);
            default:
                t0_2 job2 = (t0_2) this.delegate;
                job2.getClass();
                return binaryFunction.invoke(obj, job2);
        }
    }

    @Override
    public final Object g() {
        switch (this.mode) {
            case 0:
                return ((CompletableDeferred) this.delegate).I();
            default:
                return ((CompletableDeferred) this.delegate).I();
        }
    }

    @Override
    public final j_2 get(k_2 contextKey) {
        switch (this.mode) {
            case 0:
                t0_2 job = (t0_2) this.delegate;
                job.getClass();
                // Lookup runs against the delegate, so a matching key returns the delegate rather
                // than this wrapper.
                return CoroutineUtils.get(job, contextKey);
            default:
                t0_2 job2 = (t0_2) this.delegate;
                job2.getClass();
                return CoroutineUtils.get(job2, contextKey);
        }
    }

    @Override
    public final k_2 getKey() {
        switch (this.mode) {
            case 0:
                // The key is always j0_2.b whatever the delegate is; getClass() only rejects a
                // null delegate.
                this.delegate.getClass();
                return j0_2.b;
            default:
                this.delegate.getClass();
                return j0_2.b;
        }
    }

    @Override
    public k0_2 getParent() {
        // Unlike the other members this ignores mode and always casts to t0_2.
        return ((t0_2) this.delegate).getParent();
    }

    @Override
    public final Object h(Continuation continuation) {
        switch (this.mode) {
            case 0:
                return ((CompletableDeferred) this.delegate).z(continuation);
            default:
                return ((CompletableDeferred) this.delegate).z(continuation);
        }
    }

    @Override
    public final CancellationException i() {
        switch (this.mode) {
            case 0:
                return ((t0_2) this.delegate).i();
            default:
                return ((t0_2) this.delegate).i();
        }
    }

    @Override
    public final boolean isActive() {
        switch (this.mode) {
            case 0:
                return ((t0_2) this.delegate).isActive();
            default:
                return ((t0_2) this.delegate).isActive();
        }
    }

    @Override
    public final boolean isCancelled() {
        switch (this.mode) {
            case 0:
                return ((t0_2) this.delegate).isCancelled();
            default:
                return ((t0_2) this.delegate).isCancelled();
        }
    }

    @Override
    public final boolean l() {
        switch (this.mode) {
            case 0:
                return ((t0_2) this.delegate).l();
            default:
                return ((t0_2) this.delegate).l();
        }
    }

    @Override
    public final l minusKey(k_2 contextKey) {
        switch (this.mode) {
            case 0:
                t0_2 job = (t0_2) this.delegate;
                job.getClass();
                // Removal is computed on the delegate, so the result never contains this wrapper.
                return CoroutineUtils.minusKey(job, contextKey);
            default:
                t0_2 job2 = (t0_2) this.delegate;
                job2.getClass();
                return CoroutineUtils.minusKey(job2, contextKey);
        }
    }

    @Override
    public final Ag.p_2 n(t0_2 child) {
        switch (this.mode) {
            case 0:
                return ((t0_2) this.delegate).n(child);
            default:
                return ((t0_2) this.delegate).n(child);
        }
    }

    @Override
    public final Q o(kotlin.jvm.functions.Function1 callback) {
        switch (this.mode) {
            case 0:
                return ((t0_2) this.delegate).o(callback);
            default:
                return ((t0_2) this.delegate).o(callback);
        }
    }

    @Override
    public final Object p(kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        switch (this.mode) {
            case 0:
                return ((t0_2) this.delegate).p(continuation);
            default:
                return ((t0_2) this.delegate).p(continuation);
        }
    }

    @Override
    public final l plus(l context) {
        switch (this.mode) {
            case 0:
                t0_2 job = (t0_2) this.delegate;
                job.getClass();
                // The delegate is the left element when contexts are combined; this wrapper does
                // not appear in the result.
                return ConsentUtils.combineContexts(job, context);
            default:
                t0_2 job2 = (t0_2) this.delegate;
                job2.getClass();
                return ConsentUtils.combineContexts(job2, context);
        }
    }

    @Override
    public final Q q(boolean firstFlag, boolean secondFlag, Ag.n0_2 handler) {
        switch (this.mode) {
            case 0:
                return ((t0_2) this.delegate).q(firstFlag, secondFlag, handler);
            default:
                return ((t0_2) this.delegate).q(firstFlag, secondFlag, handler);
        }
    }

    @Override
    public final boolean start() {
        switch (this.mode) {
            case 0:
                return ((t0_2) this.delegate).start();
            default:
                return ((t0_2) this.delegate).start();
        }
    }

    public final int mode;
    public final s_2 delegate;
}
