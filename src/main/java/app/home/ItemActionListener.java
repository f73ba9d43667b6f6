package app.home;

import app.data.Item;

/**
 * Callbacks from list rows; only the long click carries no item.
 */
public interface ItemActionListener {
    void onActionClick(Item item);

    void onItemClick(Item item);

    void onItemLongClick();
}
