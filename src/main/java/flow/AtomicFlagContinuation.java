/*
 * Resume frame for the suspending HashUtils.computeHash. It saves the resumed value, sets the top
 * bit of coroutineState to mark a resumption, and re-enters computeHash with this frame, while
 * flag carries an AtomicBoolean across the suspension.
 */
package flow;

import app.database2.HashUtils;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlagContinuation extends ContinuationImpl {
    public Object result;
    public int coroutineState;


    public AtomicBoolean flag;


    public AtomicFlagContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.coroutineState |= Integer.MIN_VALUE;
        return HashUtils.computeHash(null, null, this);
    }

}
