package app.database.update;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;
import app.consent3.ConsentUtils;
import app.work.SharedUtils;

/**
 * ProgressSource over a fixed start and end time, backed by a TrackPlayer. updates() polls the
 * player through LoadTrackLambda.
 */
public final class TrackProgress implements ProgressSource {
    public final TrackPlayer player;
    public final long startMs, endMs;

    public TrackProgress(long startMs, long endMs, TrackPlayer player) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.player = player;
    }

    @Override
    public final Flow updates() {
        long endMs = this.endMs;
        // When SharedUtils.isNonNegative accepts endMs, a flow timed by endMs reads the player's
        // progress on each tick. Otherwise no updates are produced.
        return SharedUtils.isNonNegative(endMs)
                ? ConsentUtils.createTimedFlow(endMs, new LoadTrackLambda(this, null))
                : FlowKt.emptyFlow();
    }

    @Override
    public final long startTime() {
        return startMs;
    }

    @Override
    public final long endTime() {
        return endMs;
    }

    @Override
    public final Flow emptyUpdates() {
        return FlowKt.emptyFlow();
    }
}
