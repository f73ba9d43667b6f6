package app.database.update;

import Dg.i_2;
import gg.g_2;

/**
 * Read side; only observeById is keyed, load takes a continuation.
 */
public interface EntityQueries {
    i_2 observeById(long id);

    i_2 observeAll();

    Object load(g_2 continuation);
}
