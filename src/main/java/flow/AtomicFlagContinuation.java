package flow;

import app.database2.HashUtils;

import continuation.Continuation2;

import suspension.ContinuationBase;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlagContinuation extends ContinuationBase {
    public Object result;
    public int coroutineState;


    public AtomicBoolean flag;


    public AtomicFlagContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top state bit and keeps the low bits. computeHash gets null for both leading
        // arguments.
        this.coroutineState |= Integer.MIN_VALUE;
        return HashUtils.computeHash(null, null, this);
    }

}
