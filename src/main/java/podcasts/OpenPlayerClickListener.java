/*
 * Click handler that asks the AppComponent resolved from the clicked view to go back, whichever
 * view was clicked.
 */
package podcasts;

import android.view.View;

import com.tordato.beldanex.screens.podcasts.PodcastDetailFragment;

import ui.AppComponent;
import reflect.Property;

public final class OpenPlayerClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Property[] properties = PodcastDetailFragment.delegatedProperties;
        AppComponent.fromView(view).goBack();
    }
}
