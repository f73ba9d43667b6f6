package app.browse;

import com.tordato.beldanex.base.customviews.BooleanListener;

/**
 * The same listener serves several screens, picked by index. Every branch passes the new value to
 * setListGridMode on the same owner; the index tells which screen's selector it is.
 */
public final class ToggleListener implements BooleanListener {
    public final int index;
    public final ListGridModeSetter owner;

    public ToggleListener(ListGridModeSetter multiTypeWrapper, int i) {
        this.index = i;
        this.owner = multiTypeWrapper;
    }

    @Override
    public final void onToggled(boolean z) {
        ListGridModeSetter wrapper = this.owner;
        switch (this.index) {
            case 0:
                wrapper.setListGridMode(z);
                return;
            case 1:
                wrapper.setListGridMode(z);
                return;
            case 2:
                wrapper.setListGridMode(z);
                return;
            case 3:
                wrapper.setListGridMode(z);
                return;
            case 4:
                wrapper.setListGridMode(z);
                return;
            default:
                wrapper.setListGridMode(z);
                return;
        }
    }
}
