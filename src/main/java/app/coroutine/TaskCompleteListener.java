package app.coroutine;

import Ag.s_2;
import Ag.t0_2;
import Ag.t_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completes continuation from a Play services Task. Both mode branches do the same.
 */
public final class TaskCompleteListener implements OnCompleteListener {
    public TaskCompleteListener(t_2 continuation, int mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.mode) {
            case 0:
                Exception exception = task.getException();
                s_2 jobRef = this.continuation;
                // Failure is checked first and goes to e0. Only a task with no exception is
                // checked for cancellation, so getResult is reached only for a successful task.
                if (exception == null) {
                    if (task.isCanceled()) {
                        ((t0_2) jobRef).a(null);
                        return;
                    } else {
                        Object result = task.getResult();
                        ((t_2) jobRef).T(result);
                        return;
                    }
                }
                ((t_2) jobRef).e0(exception);
                return;
            default:
                Exception exception2 = task.getException();
                s_2 jobRef2 = this.continuation;
                if (exception2 == null) {
                    if (task.isCanceled()) {
                        ((t0_2) jobRef2).a(null);
                        return;
                    } else {
                        Object result2 = task.getResult();
                        ((t_2) jobRef2).T(result2);
                        return;
                    }
                }
                ((t_2) jobRef2).e0(exception2);
                return;
        }
    }

    public final int mode;
    public final s_2 continuation;
}
