/*
 * Presents a CompletableDeferred through the plain Deferred interface by passing each call through
 * to it. Callers of this type therefore cannot reach complete or completeExceptionally. The
 * CoroutineContext members (fold, get, minusKey, plus) run the standard Element logic on the
 * delegate rather than on this wrapper, so any context built from them holds the delegate as its
 * Job. No state is kept besides the two final fields, so calls need no particular order.
 */
package app.coroutine;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CompletableDeferred;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import java.util.concurrent.CancellationException;

/**
 * Forwards each job operation to delegate. Both mode branches act the same, so mode only tells
 * instances apart. Delegate must be a Job, and a CompletableDeferred for g and h, or the casts throw.
 */
public final class JobDelegate implements Deferred {
    /**
     * The delegate is stored as given; a null one is not caught here but later, by getClass() or
     * by the first forwarded call.
     */
    public JobDelegate(CompletableDeferred job, int mode) {
        this.mode = mode;
        this.delegate = job;
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        // A null exception lets the delegate build its own default CancellationException as the
        // cause.
        switch (this.mode) {
            case 0:
                ((Job) this.delegate).cancel(cancellationException);
                return;
            default:
                ((Job) this.delegate).cancel(cancellationException);
                return;
        }
    }

    @Override
    public final Object fold(Object obj, Function2 binaryFunction) {
        switch (this.mode) {
            case 0:
                Job job = (Job) this.delegate;
                // The cast alone lets null through, so getClass() is the null check before the
                // delegate is handed to the function.
                job.getClass();
                // The delegate, not this wrapper, is the element passed to the accumulator.
                return binaryFunction.invoke(obj, job);
            default:
                Job job2 = (Job) this.delegate;
                job2.getClass();
                return binaryFunction.invoke(obj, job2);
        }
    }

    @Override
    public final Object getCompleted() {
        switch (this.mode) {
            case 0:
                // Throws IllegalStateException while the deferred is still active, and rethrows
                // its exception if it completed exceptionally.
                return ((CompletableDeferred) this.delegate).getCompleted();
            default:
                return ((CompletableDeferred) this.delegate).getCompleted();
        }
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key contextKey) {
        switch (this.mode) {
            case 0:
                Job job = (Job) this.delegate;
                job.getClass();
                // Returns the delegate when contextKey is Job.Key, otherwise null.
                return CoroutineContext.Element.DefaultImpls.get(job, contextKey);
            default:
                Job job2 = (Job) this.delegate;
                job2.getClass();
                return CoroutineContext.Element.DefaultImpls.get(job2, contextKey);
        }
    }

    @Override
    public final CoroutineContext.Key getKey() {
        switch (this.mode) {
            case 0:
                // The key is always Job.Key whatever the delegate is; getClass() only rejects a
                // null delegate.
                this.delegate.getClass();
                return Job.Key;
            default:
                this.delegate.getClass();
                return Job.Key;
        }
    }

    @Override
    public Job getParent() {
        // Unlike the other members this ignores mode and always casts to Job.
        return ((Job) this.delegate).getParent();
    }

    @Override
    public final Object await(Continuation continuation) {
        switch (this.mode) {
            case 0:
                // Suspends on the delegate's own await, so the value returned is either the result
                // or the marker that means the caller has suspended.
                return ((CompletableDeferred) this.delegate).await(continuation);
            default:
                return ((CompletableDeferred) this.delegate).await(continuation);
        }
    }

    @Override
    public final CancellationException getCancellationException() {
        switch (this.mode) {
            case 0:
                return ((Job) this.delegate).getCancellationException();
            default:
                return ((Job) this.delegate).getCancellationException();
        }
    }

    @Override
    public final boolean isActive() {
        switch (this.mode) {
            case 0:
                return ((Job) this.delegate).isActive();
            default:
                return ((Job) this.delegate).isActive();
        }
    }

    @Override
    public final boolean isCancelled() {
        switch (this.mode) {
            case 0:
                return ((Job) this.delegate).isCancelled();
            default:
                return ((Job) this.delegate).isCancelled();
        }
    }

    @Override
    public final boolean isCompleted() {
        switch (this.mode) {
            case 0:
                return ((Job) this.delegate).isCompleted();
            default:
                return ((Job) this.delegate).isCompleted();
        }
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key contextKey) {
        switch (this.mode) {
            case 0:
                Job job = (Job) this.delegate;
                job.getClass();
                // Removing Job.Key gives an empty context; any other key gives back the delegate
                // itself, not this wrapper.
                return CoroutineContext.Element.DefaultImpls.minusKey(job, contextKey);
            default:
                Job job2 = (Job) this.delegate;
                job2.getClass();
                return CoroutineContext.Element.DefaultImpls.minusKey(job2, contextKey);
        }
    }

    @Override
    public final ChildHandle attachChild(ChildJob child) {
        switch (this.mode) {
            case 0:
                // The child is attached to the delegate, so its cancellation follows the delegate
                // and not this wrapper.
                return ((Job) this.delegate).attachChild(child);
            default:
                return ((Job) this.delegate).attachChild(child);
        }
    }

    @Override
    public final DisposableHandle invokeOnCompletion(kotlin.jvm.functions.Function1 callback) {
        switch (this.mode) {
            case 0:
                return ((Job) this.delegate).invokeOnCompletion(callback);
            default:
                return ((Job) this.delegate).invokeOnCompletion(callback);
        }
    }

    @Override
    public final Object join(Continuation continuation) {
        switch (this.mode) {
            case 0:
                return ((Job) this.delegate).join(continuation);
            default:
                return ((Job) this.delegate).join(continuation);
        }
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        switch (this.mode) {
            case 0:
                Job job = (Job) this.delegate;
                job.getClass();
                // The combined context holds the delegate as its Job element; if context also has
                // a Job, that Job replaces it.
                return CoroutineContext.Element.DefaultImpls.plus(job, context);
            default:
                Job job2 = (Job) this.delegate;
                job2.getClass();
                return CoroutineContext.Element.DefaultImpls.plus(job2, context);
        }
    }

    @Override
    public final DisposableHandle invokeOnCompletion(boolean firstFlag, boolean secondFlag, kotlin.jvm.functions.Function1 handler) {
        switch (this.mode) {
            case 0:
                // firstFlag and secondFlag are Job's onCancelling and invokeImmediately flags and
                // are passed in that order.
                return ((Job) this.delegate).invokeOnCompletion(firstFlag, secondFlag, handler);
            default:
                return ((Job) this.delegate).invokeOnCompletion(firstFlag, secondFlag, handler);
        }
    }

    @Override
    public final boolean start() {
        switch (this.mode) {
            case 0:
                // Returns true only if this call moved the delegate from new to active; a
                // CompletableDeferred made by the standard factory is already active, so it
                // returns false there.
                return ((Job) this.delegate).start();
            default:
                return ((Job) this.delegate).start();
        }
    }

    // Members Deferred declares that the code never called; they forward to delegate as well.
    @Override
    public final Throwable getCompletionExceptionOrNull() {
        // Throws IllegalStateException until the delegate completes; after that it returns null
        // for a normal result.
        return this.delegate.getCompletionExceptionOrNull();
    }

    @Override
    public final kotlinx.coroutines.selects.SelectClause1 getOnAwait() {
        return this.delegate.getOnAwait();
    }

    @Override
    public final kotlinx.coroutines.selects.SelectClause0 getOnJoin() {
        return this.delegate.getOnJoin();
    }

    @Override
    public final kotlin.sequences.Sequence getChildren() {
        return this.delegate.getChildren();
    }

    @Override
    public final Job plus(Job other) {
        // Matches Job's own + operator on two jobs: the right-hand job is returned and this
        // wrapper drops out.
        return other;
    }

    /**
     * Read by each switch; every value other than 0 goes to the default branch.
     */
    public final int mode;
    /**
     * CompletableDeferred extends both Job and Deferred, so this one object serves every forwarded
     * member.
     */
    public final CompletableDeferred delegate;
}
