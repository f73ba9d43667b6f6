/*
 * FlowCollector that passes each emitted LocationInfo to GeoTruthManager.processLocationInfo with
 * a ProviderKey chosen by mode. Mode 0 uses MIGRATION_2_8, and any other mode uses MIGRATION_0_8.
 */
package app.location2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import flow.FlowCollector;
import intrinsics.CoroutineState;

public final class StateCollector implements FlowCollector {
    public final int mode;
    public final GeoTruthManager owner;

    public StateCollector(
        GeoTruthManager geoTruthManager,
        int i
    ) {
        this.mode = i;
        this.owner = geoTruthManager;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch(this.mode) {
            case 0:
                // An emission that is not a LocationInfo fails here with ClassCastException.
                LocationInfo locationInfo = (LocationInfo)obj;
                Object outcome = this.owner.processLocationInfo(locationInfo, Migration8Set.MIGRATION_2_8, continuation);
                CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
                // If processing suspended, the COROUTINE_SUSPENDED marker is passed up so the flow
                // suspends as well. Any other outcome is replaced with Unit, because emit returns
                // no value.
                return outcome != suspended ? Unit.INSTANCE : outcome;
            default:
                LocationInfo locationInfo2 = (LocationInfo)obj;
                Object outcome2 = this.owner.processLocationInfo(locationInfo2, Migration8Set.MIGRATION_0_8, continuation);
                CoroutineState suspended2 = CoroutineState.COROUTINE_SUSPENDED;
                return outcome2 != suspended2 ? Unit.INSTANCE : outcome2;
        }
    }
}
