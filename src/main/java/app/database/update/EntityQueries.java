/*
 * Exposes Flow streams by id and for all entries, plus a suspending load.
 */
package app.database.update;

import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.Continuation;

public interface EntityQueries {
    Flow observeById(long id);

    Flow observeAll();

    Object load(Continuation continuation);
}
