/*
 * A three-argument suspend handler for flow errors, taking a collector, a Throwable and a
 * continuation, with mode choosing the outcome. Modes 0 to 3 warn unless the error is a
 * SecurityException, always warn, report as an error, or rethrow unless it is a SecurityException;
 * mode 4 clears a FlowRunner's running flag. invoke builds a fresh handler for each call and runs
 * its body at once, so nothing suspends.
 */
package app.radio;

import continuation.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import flow.FlowRunner;
import function.TernaryFunction;
import reporting.ErrorReporter;
import stream.FlowCollector;
import util.CoroutineUtils;

public final class ErrorHandler extends SuspendLambda implements TernaryFunction {
    public final int mode;
    /**
     * Holds the Throwable for modes 0 to 3 but the FlowRunner for mode 4, so its type depends on
     * mode.
     */
    public Object error;

    public ErrorHandler(int arity, Continuation continuation, int mode) { super(arity, continuation);
        this.mode = mode; }

    public ErrorHandler(FlowRunner runner, Continuation continuation) {
        super(3, continuation);
        this.mode = 4;
        this.error = runner;
    }

    /**
     * The collector is cast but never used. The default branch drops the Throwable and passes on
     * only the runner. The value of invokeSuspend is ignored and Unit is returned, but a rethrow
     * in mode 3 propagates out of invoke.
     */
    @Override
    public final Object invoke(Object collectorArg, Object errorArg, Object continuationArg) {
        int mode = this.mode;
        Object outcome;
        FlowCollector collector = (FlowCollector) collectorArg;
        Throwable throwable = (Throwable) errorArg;
        Continuation continuation = (Continuation) continuationArg;
        switch(mode) {
            case 0:
                ErrorHandler handler0 = new ErrorHandler( 3, continuation, 0);
                handler0.error = throwable;
                handler0.invokeSuspend(Unit.INSTANCE);
                outcome = Unit.INSTANCE;
                break;
            case 1:
                ErrorHandler handler1 = new ErrorHandler( 3, continuation, 1);
                handler1.error = throwable;
                handler1.invokeSuspend(Unit.INSTANCE);
                outcome = Unit.INSTANCE;
                break;
            case 2:
                ErrorHandler handler2 = new ErrorHandler( 3, continuation, 2);
                handler2.error = throwable;
                handler2.invokeSuspend(Unit.INSTANCE);
                outcome = Unit.INSTANCE;
                break;
            case 3:
                ErrorHandler handler3 = new ErrorHandler( 3, continuation, 3);
                handler3.error = throwable;
                handler3.invokeSuspend(Unit.INSTANCE);
                outcome = Unit.INSTANCE;
                break;
            default:
                ErrorHandler handler4 = new ErrorHandler((FlowRunner) this.error, continuation);
                handler4.invokeSuspend(Unit.INSTANCE);
                outcome = Unit.INSTANCE;
        }
        return outcome;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Modes 0 to 3 return from inside the switch, so only mode 4 breaks out of the labeled
        // block to the runner code.
        flowRunnerCase: {
            switch(this.mode) {
                case 0:
                    CoroutineUtils.throwOnFailure(result);
                    Throwable throwable = (Throwable)this.error;
                    if (!(throwable instanceof SecurityException)) {
                        ErrorReporter.reportWarning(throwable);
                    }

                    return Unit.INSTANCE;
                case 1:
                    CoroutineUtils.throwOnFailure(result);
                    ErrorReporter.reportWarning((Throwable)this.error);
                    return Unit.INSTANCE;
                case 2:
                    CoroutineUtils.throwOnFailure(result);
                    ErrorReporter.reportError((Throwable)this.error);
                    return Unit.INSTANCE;
                case 3:
                    CoroutineUtils.throwOnFailure(result);
                    Throwable throwable_0 = (Throwable)this.error;
                    if (!(throwable_0 instanceof SecurityException)) {
                        // sneakyThrow never returns normally, so the outer throw is never reached;
                        // it only lets this line end the branch.
                        throw sneakyThrow(throwable_0);
                    }

                    return Unit.INSTANCE;
                default:
                    break flowRunnerCase;
            }
        }

        CoroutineUtils.throwOnFailure(result);
        ((FlowRunner)this.error).running.set(false);
        return Unit.INSTANCE;
    }

    // Rethrows any Throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the Throwable leaves unchanged and the
        // declared RuntimeException is never actually produced.
        throw (T) thrown;
    }
}
