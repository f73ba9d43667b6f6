/*
 * Callback contract through which list rows report action-button taps, item taps and long presses.
 */
package app.home;

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;

public interface ItemActionListener {
    void onActionClick(UserSelectable item);

    void onItemClick(UserSelectable item);

    void onItemLongClick();
}
