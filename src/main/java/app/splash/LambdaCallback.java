/*
 * Adapts one Kotlin Function1 to Play Services' OnSuccessListener and RxJava's Consumer and
 * Function.
 */
package app.splash;

import async.AsyncResult;

import com.google.android.gms.tasks.OnSuccessListener;
import com.inmobi.media.K0_2;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.SingleSource;
import sources.StreamSource;

// Shared adapter around a callback; kind selects how its result is used.
public final class LambdaCallback implements OnSuccessListener, Consumer, Function {
    public final int kind;
    public final Function1 block;

    public LambdaCallback(int kind, Function1 callback) {
        this.kind = kind;
        this.block = callback;
    }

    @Override
    public void accept(Object value) {
        // accept ignores kind and always calls the block.
        block.invoke(value);
    }

    @Override
    public Object apply(Object value) {
        // Kind 1 casts the block's result to AsyncResult, kind 3 to SingleSource, and every other
        // kind to StreamSource. A result of another type throws ClassCastException.
        switch (kind) {
            case 1:
                return (AsyncResult) block.invoke(value);
            case 3:
                return (SingleSource) block.invoke(value);
            default:
                return (StreamSource) block.invoke(value);
        }
    }

    @Override
    public void onSuccess(Object value) {
        // Kind 0 calls the block directly, and every other kind passes the block and value to
        // K0_2.a.
        switch (kind) {
            case 0:
                block.invoke(value);
                return;
            default:
                K0_2.a(block, value);
                return;
        }
    }
}
