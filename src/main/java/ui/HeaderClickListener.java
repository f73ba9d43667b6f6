/*
 * Click handler for the dynamic header that navigates back using the controller that
 * AppComponent.controllerOf returns for the header. The mode picks which fragment class's static
 * array is read before the back navigation.
 */
package ui;

import android.view.View;

import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader;
import com.tordato.beldanex.screens.world.bycountry.WorldPlayablesByCountryFragment;
import com.tordato.beldanex.screens.world.bygenre.WorldPlayablesByGenreFragment;

import components.AppComponent;
import properties.Property;

public final class HeaderClickListener implements View.OnClickListener {
   public final MainActivityDynamicHeader Callback;
   public final int mode;

   public HeaderClickListener(MainActivityDynamicHeader header, int mode) {
      this.mode = mode;
      this.Callback = header;
   }

   public void onClick(View view) {

      switch (this.mode) {
         // Reading a static field forces that fragment class to initialize, if it hasn't already,
         // before goBack runs.
         case 0:
            Property[] countryDelegates = WorldPlayablesByCountryFragment.properties;
            AppComponent.controllerOf(this.Callback).goBack();
            break;
        // Every mode other than 0 reads the by-genre array. goBack is reached the same way in both
        // branches.
        default:
           Property[] genreDelegates = WorldPlayablesByGenreFragment.binding;
            AppComponent.controllerOf(this.Callback).goBack();
      }

   }
}
