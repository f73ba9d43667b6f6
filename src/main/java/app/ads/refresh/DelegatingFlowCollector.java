/*
 * Hands each value a flow emits to RecentItemsRepository.onEvent, after casting it to
 * RefreshEvent, and reports whether that call paused. It returns Unit when onEvent finishes at
 * once. It returns the COROUTINE_SUSPENDED marker when onEvent pauses, so the caller also pauses
 * until onEvent resumes it.
 */
package app.ads.refresh;

import kotlin.Unit;

import suspension.CoroutineState;

import flows.ValueCollector;

import events.RefreshEvent;

import kotlin.coroutines.Continuation;

public final class DelegatingFlowCollector implements ValueCollector {
    public final int kind;
    public final RecentItemsRepository repository;

    public DelegatingFlowCollector(RecentItemsRepository recentItemsRepository, int kind) {
        this.kind = kind;
        this.repository = recentItemsRepository;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // A value that is not a RefreshEvent fails here with ClassCastException.
                Object result = this.repository.onEvent((RefreshEvent) obj, continuation);
                if (result != CoroutineState.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return result;
            default:
                Object otherResult = this.repository.onEvent((RefreshEvent) obj, continuation);
                if (otherResult != CoroutineState.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return otherResult;
        }
    }
}
