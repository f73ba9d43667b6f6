/*
 * Callbacks from search rows: one for an item's action button, one for an item chosen at an
 * adapter position.
 */
package app.search;

import media.Item;

public interface ItemActionListener
{
	void onActionClicked(Item item);

	void onItemAtPosition(int position, Item item);
}
