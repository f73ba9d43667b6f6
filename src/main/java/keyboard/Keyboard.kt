package keyboard

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Focuses the view and opens the soft keyboard for it, on the main thread whatever thread the
 * caller suspends on.
 */
@Suppress("UNCHECKED_CAST")
suspend fun showKeyboard(view: View) {
    withContext(Dispatchers.Main, ShowKeyboardAction(view, null) as suspend CoroutineScope.() -> Unit)
}
