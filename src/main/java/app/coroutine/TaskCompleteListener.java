/*
 * Copies the outcome of a Play services Task onto a CompletableDeferred when the task finishes. A
 * coroutine waiting on the deferred then resumes with the task's result, its exception or a
 * cancellation. Both mode branches do the same steps.
 */
package app.coroutine;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Job;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener {
    public TaskCompleteListener(CompletableDeferred continuation, int mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                Exception exception = task.getException();
                CompletableDeferred jobRef = this.continuation;
                // A failure is checked before cancellation: any task that has an exception
                // completes the deferred exceptionally.
                if (exception == null) {
                    if (task.isCanceled()) {
                        ((Job) jobRef).cancel((java.util.concurrent.CancellationException) null);
                        return;
                    } else {
                        // getResult is reached only after failure and cancellation are ruled out,
                        // because on those tasks it throws instead of returning.
                        Object result = task.getResult();
                        ((CompletableDeferred) jobRef).complete(result);
                        return;
                    }
                }
                ((CompletableDeferred) jobRef).completeExceptionally(exception);
                return;
            default:
                Exception exception2 = task.getException();
                CompletableDeferred jobRef2 = this.continuation;
                if (exception2 == null) {
                    if (task.isCanceled()) {
                        ((Job) jobRef2).cancel((java.util.concurrent.CancellationException) null);
                        return;
                    } else {
                        Object result2 = task.getResult();
                        ((CompletableDeferred) jobRef2).complete(result2);
                        return;
                    }
                }
                ((CompletableDeferred) jobRef2).completeExceptionally(exception2);
                return;
        }
    }

    public final int mode;
    public final CompletableDeferred continuation;
}
