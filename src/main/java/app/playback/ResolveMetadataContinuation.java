/*
 * Suspension state for ContentLoader.resolveMetadata, keeping a KeyHolder and an AppConfig between
 * suspensions. Resuming records the result, marks the call as a resumption and calls
 * resolveMetadata again. A checked exception from that call is rethrown unchanged through an
 * unchecked path, because invokeSuspend cannot declare it.
 */
package app.playback;

import kotlin.coroutines.Continuation;

import app.crypto.KeyHolder;

import app.data.AppConfig;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class ResolveMetadataContinuation extends ContinuationImpl {
    public KeyHolder keyHolder;
    public AppConfig dataHolder;
    public Object pendingValue;
    public int stateBits;
    public final ContentLoader owner;

    public ResolveMetadataContinuation(ContentLoader owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingValue = obj;
        // The sign bit of stateBits marks a resumption, so resolveMetadata uses the state stored
        // here instead of the null arguments.
        this.stateBits |= Integer.MIN_VALUE;
        try {
            return owner.resolveMetadata(null, null, this);
        } catch (Exception e) {
            // The RuntimeException type exists only for the type checker; at run time the original
            // exception propagates with its own class.
            throw ResolveMetadataContinuation.<RuntimeException>rethrowUnchecked(e);
        }
    }

    /**
     * E is inferred as an unchecked type at the call site, so any Throwable can be thrown without
     * a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrowUnchecked(Throwable t) throws E {
        throw (E) t;
    }
}
