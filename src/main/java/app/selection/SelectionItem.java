package app.selection;

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;

/**
 * A favourite or recent as SelectionUtils lists it: the radio or podcast, when it was selected
 * (epoch seconds), its place among the favourites and the selection subtype asked for.
 */
public final class SelectionItem {
    public final UserSelectable selection;
    public final Long timestamp;
    public final int order;
    public final int subtype;

    public SelectionItem(UserSelectable selection, Long timestamp, int order, int subtype) {
        this.selection = selection;
        this.timestamp = timestamp;
        this.order = order;
        this.subtype = subtype;
    }
}
