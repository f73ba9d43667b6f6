package app.coroutine;

import gg.g_2;

import pg.l;

import app.database2.HashUtils;

public final class DelayedContinuation extends ig.c_2 {
    public l context;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption so runWithDelay can tell it from a fresh call; the other
        // label bits are kept.
        this.label |= Integer.MIN_VALUE;
        return HashUtils.runWithDelay(null, 0L, null, this);
    }

    public int label;

    public DelayedContinuation(g_2 continuation) {
        super(continuation);
    }
}
