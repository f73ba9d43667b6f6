/*
 * Has the same shape as the syncTiers continuation but resumes RepositoryImpl.syncTiersAlt. It
 * records the result, flags resumeState by setting bit 31 and calls syncTiersAlt(null, null,
 * this). Its TierBase, LevelBase and timestamp fields are not assigned here.
 */
package app.radio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import tier.LevelBase;
import tier.TierBase;

public final class SyncContinuationB extends ContinuationImpl {
    public TierBase requestA;
    public LevelBase requestB;
    public long timestamp;
    public int resumeState;
    public final RepositoryImpl repositoryRef;

    public SyncContinuationB(RepositoryImpl repositoryRef, Continuation continuation) { super(continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repositoryRef.syncTiersAlt(null, null, this);
    }

    public Object result;
}
