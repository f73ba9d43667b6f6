package app.main;

import android.view.Menu;
import android.view.MenuItem;

import com.tordato.beldanex.screens.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Navigation listener that clears every checked bottom navigation item when the destination route
 * ends with "/tab_preferences".
 */
public final class PreferencesTabListener implements P1.k_2 {
    public final MainActivity activity;

    public PreferencesTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(P1.y_2 navDestination) {
        MainActivity mainActivity = this.activity;
        boolean isPreferencesTab = false;
        String route;
        // A null destination or a null route counts as not being the preferences tab.
        if (!(navDestination == null || (route = navDestination.f()) == null)) {
            isPreferencesTab = route.endsWith("/tab_preferences");
        }
        if (isPreferencesTab) {
            // Unchecks every bottom navigation item while the preferences tab is shown
            try {
                Menu menu = ((BottomNavigationView) mainActivity.binding.bottomNavigation).getMenu();
                // Only a p.m menu is touched; any other menu type is left as it is.
                if (menu instanceof p.m) {
                    p.m menuBuilder = (p.m) menu;
                    menuBuilder.w();
                    for (int i = 0; i < menuBuilder.h.size(); i++) {
                        MenuItem item = menuBuilder.getItem(i);
                        if (item != null) {
                            p.o_2 menuItem = (p.o_2) item;
                            // Bit 4 of z is saved, cleared with g(false) before unchecking, then
                            // restored, so each item keeps its original setting.
                            boolean wasExclusiveCheckable = (menuItem.z & 4) != 0;
                            menuItem.g(false);
                            menuItem.setChecked(false);
                            menuItem.g(wasExclusiveCheckable);
                        } else {
                            // This exception skips the remaining items and v(); the catch below
                            // swallows it.
                            throw new IndexOutOfBoundsException();
                        }
                    }
                    menuBuilder.v();
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
