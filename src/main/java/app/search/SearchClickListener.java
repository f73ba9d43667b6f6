/*
 * One listener class serves two search-screen controls, selected by actionType at construction.
 * Type 0 navigates the fragment's NavController with the event from
 * ConsentUtils.createDialogTheme. Any other value pops the back stack.
 */
package app.search;

import android.view.View;

import app.consent.NavigationEvent;
import app.consent3.ConsentUtils;

import com.tordato.beldanex.screens.search.SearchFragment;

import reflection.Property;

import viewmodel.ViewModelHolder;

public final class SearchClickListener implements View.OnClickListener
{
	public final int actionType;
	public final SearchFragment fragment;

	public SearchClickListener(SearchFragment fragment, int actionType)
	{
		this.actionType = actionType;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		SearchFragment fragment = this.fragment;

		// Only 0 is matched, so 1 or any other value takes the back-stack path.
		switch (actionType)
		{
			case 0:
				{
					((ViewModelHolder) fragment.viewModelHolder.getValue()).getClass();
					NavigationEvent event = ConsentUtils.createDialogTheme();

					// Navigation goes through the controller found from the fragment, so the
					// fragment must be attached to a NavHostFragment when the click happens.
					androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(event);
					break;
				}
			default:
				{
					Property[] properties = SearchFragment.delegatedProperties;
					androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack();
					break;
				}
		}
	}
}
