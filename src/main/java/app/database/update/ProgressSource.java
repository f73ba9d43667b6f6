package app.database.update;

import kotlinx.coroutines.flow.Flow;

/**
 * A time window (start, end) that offers a progress flow and an empty flow.
 */
public interface ProgressSource {
    Flow updates();

    long startTime();

    long endTime();

    Flow emptyUpdates();
}
