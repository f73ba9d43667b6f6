/*
 * Coroutine body that reports the current time to a SyncManager and then replaces the shared
 * coroutine scope. The tick is optional and guarded. Afterwards, while holding the lock on the
 * Coroutines object from Scopes.get, it releases that object, cancels the current scope and its
 * children, and installs a new scope. Work launched in the old scope is cancelled, and later
 * launches go to the new one.
 */
package app.playback;

import app.coroutines.CoroutineLauncher;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.radio.SyncManager;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.scoping.Coroutines;

import app.locator.Scopes;

import app.scopeimpl.CoroutineScopeHolder;

public final class ReportStartupAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SyncManager callback;

    public ReportStartupAction(SyncManager syncManager, Continuation continuation) {
        super(2, continuation);
        this.callback = syncManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportStartupAction(callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportStartupAction action = (ReportStartupAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SyncManager syncManager = callback;
        // A null SyncManager skips the tick but the scope is still reset.
        if (syncManager != null) {
            try {
                syncManager.dispatchTick(System.currentTimeMillis());
            } catch (Throwable th) {
                // A failing tick callback does not stop the scope reset below.
            }
        }
        Coroutines coroutines = Scopes.get();
        // Locking the Coroutines object makes release, cancellation and replacement one step for
        // any code that synchronizes on the same object.
        synchronized (coroutines) {
            coroutines.release();
            CoroutineScopeHolder coroutineScopeHolder = coroutines.scope;
            CoroutineLauncher.cancel(coroutineScopeHolder, null);
            CoroutineLauncher.cancelChildren(coroutineScopeHolder.context);
            // The new scope is created only after the old scope and its children have been
            // cancelled.
            coroutines.scope = coroutines.newScope();
        }
        return Unit.INSTANCE;
    }
}
