/*
 * Handles the keyboard's editor actions on the search field. On the IME search action, or on Enter
 * arriving as IME_NULL, it hides the keyboard and consumes the event. It does not start a search
 * itself.
 */
package app.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.database2.DatabaseManager;

import com.tordato.beldanex.screens.search.SearchFragment;

import reflection.Property;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	public final EditText searchInput;

	public SearchEditorActionListener(EditText searchInput)
	{
		this.searchInput = searchInput;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		EditText searchInput = this.searchInput;

		Property[] properties = SearchFragment.delegatedProperties;
		// The key event is read only when actionId is IME_NULL, because the || and &&
		// short-circuit. This matters since other actions may arrive with no key event.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
			|| (actionId == EditorInfo.IME_NULL
			&& keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		) {
			DatabaseManager.hideKeyboard(searchInput);
			// Returning true consumes the action; false lets the default editor handling run.
			return true;
		}
		return false;
	}
}
