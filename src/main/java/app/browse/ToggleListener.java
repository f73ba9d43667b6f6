package app.browse;

import app.channels.BaseHomeFragment;
import app.reflect.Property;
import com.tordato.beldanex.base.customviews.BooleanListener;
import app.wrapper.MultiTypeWrapper;

import com.tordato.beldanex.screens.podcasts.PodcastsFragment;
import com.tordato.beldanex.screens.search.SearchFragment;
import com.tordato.beldanex.screens.world.WorldPlayablesFragment;

/**
 * The same listener serves several screens, picked by index. Every branch passes the new value to
 * setListGridMode on the same owner, so the index only decides which fragment's static property
 * array is read.
 */
public final class ToggleListener implements BooleanListener {
    public final int index;
    public final MultiTypeWrapper owner;

    public ToggleListener(MultiTypeWrapper multiTypeWrapper, int i) {
        this.index = i;
        this.owner = multiTypeWrapper;
    }

    @Override
    public final void onToggled(boolean z) {
        MultiTypeWrapper wrapper = this.owner;
        switch (this.index) {
            case 0:
                Property[] properties = WorldPlayablesFragment.properties;
                wrapper.setListGridMode(z);
                return;
            case 1:
                wrapper.setListGridMode(z);
                return;
            case 2:
                Property[] bindingProperties = BaseHomeFragment.bindingProperties;
                wrapper.setListGridMode(z);
                return;
            case 3:
                wrapper.setListGridMode(z);
                return;
            case 4:
                Property[] properties2 = PodcastsFragment.viewBindingProperties;
                wrapper.setListGridMode(z);
                return;
            default:
                Property[] properties3 = SearchFragment.properties;
                wrapper.setListGridMode(z);
                return;
        }
    }
}
