/*
 * Shows the soft keyboard for the wrapped text field when await is called.
 */
package app.search

import android.widget.EditText
import keyboard.showKeyboard

internal class TextInputAwaiter(private val text: EditText) {

    suspend fun await() {
        showKeyboard(text)
    }
}
