/*
 * Adds and removes favourites through the heart buttons of the search results, then reorders and
 * deletes them in ReorderFavoritesActivity. After each step it reads the stored order back from
 * UserContentRepository. The heart helper taps the heart on a row found by its title, and
 * favorites maps the stored favourites to their titles. The screens apply changes asynchronously,
 * so each step first waits with idleUntil for the expected favourite count and only then checks
 * the order.
 */
package com.tordato.beldanex.screens.reorderfavorites

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.garlano.ituner.repositories.UserContentRepository
import com.tordato.beldanex.screens.MainScreenStarter
import com.tordato.beldanex.screens.MainScreenStarter.idleUntil
import com.tordato.beldanex.screens.MainScreenStarter.shownFragment
import com.tordato.beldanex.screens.search.SearchFragment
import com.tordato.beldanex.screens.texts
import com.tordato.radios.nz.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReorderFavoritesActivityTest {

    /**
     * A single repository instance serves every read; favorites() calls getFavorites each time, so
     * it sees changes the screens made.
     */
    private val repository = UserContentRepository()

    private fun favorites() = repository.getFavorites().map { it.selectable.getTitle(RuntimeEnvironment.getApplication()) }

    /**
     * Clicks the ib_icon_fav button of the first attached row whose texts contain the title.
     * first() throws if no row shows the title, which is why callers wait for rows before tapping.
     */
    private fun heart(list: RecyclerView, title: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(title) }
            .findViewById<View>(R.id.ib_icon_fav).performClick()

    /** Hearts in the search results add and remove favourites; the reorder screen moves and deletes them. */
    @Test
    fun favouritesAreAddedRemovedReorderedAndDeleted() {
        val main = MainScreenStarter.start()
        main.transitionToSearchScreen()
        idleUntil { shownFragment(main) is SearchFragment }
        val search = shownFragment(main).requireView()
        // onEditorAction with IME_ACTION_SEARCH submits the query as the keyboard's search key
        // would.
        search.findViewById<EditText>(R.id.et_search).apply { setText("jazz") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val stations = search.findViewById<RecyclerView>(R.id.rv_stations)
        val podcasts = search.findViewById<RecyclerView>(R.id.rv_podcasts)
        idleUntil { stations.childCount > 0 && podcasts.childCount > 0 }

        heart(stations, "Capital Jazz")
        idleUntil { favorites().size == 1 }
        heart(podcasts, "Jazz Hour")
        idleUntil { favorites().size == 2 }
        // The newest favourite comes first.
        assertEquals(listOf("Jazz Hour", "Capital Jazz"), favorites())
        // Tapping the heart of an existing favourite removes it, and tapping it again adds it
        // back, so after this sequence the list again holds Jazz Hour before Capital Jazz.
        heart(podcasts, "Jazz Hour")
        idleUntil { favorites().size == 1 }
        assertEquals(listOf("Capital Jazz"), favorites())
        heart(podcasts, "Jazz Hour")
        idleUntil { favorites().size == 2 }

        // This action starts an activity rather than showing a fragment, so the intent is taken
        // from the shadow's started activities and the activity is built from it directly.
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.action_to_reorder_favorites)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ReorderFavoritesActivity::class.java.name, intent.component!!.className)
        val reorder = Robolectric.buildActivity(ReorderFavoritesActivity::class.java, intent).setup().get()
        val rows = reorder.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { rows.childCount == 2 }
        assertEquals(listOf("Jazz Hour", "Capital Jazz"), (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })
        // Dragging the first row below the second, then saving.
        DragTouchHelperCallback(rows).onMove(rows, rows.findViewHolderForAdapterPosition(0)!!, rows.findViewHolderForAdapterPosition(1)!!)
        reorder.findViewById<View>(R.id.done_button).performClick()
        idleUntil { reorder.isFinishing }
        // Done finishes the screen with RESULT_OK, and the repository then holds the swapped
        // order.
        assertEquals(Activity.RESULT_OK, shadowOf(reorder).resultCode)
        assertEquals(listOf("Capital Jazz", "Jazz Hour"), favorites())

        // A new activity built from the same intent loads the saved order, Capital Jazz then Jazz
        // Hour, so deleting row 0 removes Capital Jazz and leaves Jazz Hour.
        val again = Robolectric.buildActivity(ReorderFavoritesActivity::class.java, intent).setup().get()
        val rows2 = again.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { rows2.childCount == 2 }
        rows2.getChildAt(0).findViewById<View>(R.id.delete).performClick()
        again.findViewById<View>(R.id.done_button).performClick()
        idleUntil { again.isFinishing }
        assertEquals(listOf("Jazz Hour"), favorites())
    }
}
