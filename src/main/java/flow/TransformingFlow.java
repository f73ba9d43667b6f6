/*
 * Collects its upstream source through a new ModeCollector that wraps the downstream collector;
 * mode 0 builds it with 3, mode 1 with 7 and any other mode with 9. A COROUTINE_SUSPENDED result
 * from upstream is returned unchanged so the caller suspends too, and any other result means
 * collection has finished and Unit is returned.
 */
package flow;

import stream.Flow;
import stream.FlowCollector;
import stream.ModeCollector;
import stream.SourceFlow;
import stream.SourceFlowBase;

import intrinsics.CoroutineState;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

// Collects the upstream flow through a ModeCollector whose mode depends on this variant.
public final class TransformingFlow implements Flow {
    public final SourceFlow upstream;
    public final int mode;

    public TransformingFlow(SourceFlowBase upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        Unit unit;
        switch (this.mode) {
            case 0 -> {
                Object result = this.upstream.collect(new ModeCollector(collector, 3), completion);
                if (result == CoroutineState.COROUTINE_SUSPENDED) {
                    return result;
                }

                unit = Unit.INSTANCE;
            }
            case 1 -> {
                Object result = this.upstream.collect(new ModeCollector(collector, 7), completion);
                if (result == CoroutineState.COROUTINE_SUSPENDED) {
                    return result;
                }

                unit = Unit.INSTANCE;
            }
            // Any mode other than 0 or 1, such as 2 or -1, lands here and uses 9.
            default -> {
                Object result = this.upstream.collect(new ModeCollector(collector, 9), completion);
                if (result == CoroutineState.COROUTINE_SUSPENDED) {
                    return result;
                }

                unit = Unit.INSTANCE;
            }
        }

        return unit;
    }
}
