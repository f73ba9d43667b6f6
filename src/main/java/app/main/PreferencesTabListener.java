package app.main;

import android.view.Menu;
import android.view.MenuItem;

import com.tordato.beldanex.screens.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Navigation listener that clears every checked bottom navigation item when the destination route
 * ends with "/tab_preferences".
 */
public final class PreferencesTabListener implements androidx.navigation.NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public PreferencesTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(androidx.navigation.NavController controller, androidx.navigation.NavDestination navDestination, android.os.Bundle arguments) {
        MainActivity mainActivity = this.activity;
        boolean isPreferencesTab = false;
        String route;
        // A null destination or a null route counts as not being the preferences tab.
        if (!(navDestination == null || (route = navDestination.getDisplayName()) == null)) {
            isPreferencesTab = route.endsWith("/tab_preferences");
        }
        if (isPreferencesTab) {
            // Unchecks every bottom navigation item while the preferences tab is shown
            try {
                Menu menu = ((BottomNavigationView) mainActivity.binding.bottomNavigation).getMenu();
                // Only a MenuBuilder menu is touched; any other menu type is left as it is.
                if (menu instanceof androidx.appcompat.view.menu.MenuBuilder) {
                    androidx.appcompat.view.menu.MenuBuilder menuBuilder = (androidx.appcompat.view.menu.MenuBuilder) menu;
                    menuBuilder.stopDispatchingItemsChanged();
                    for (int i = 0; i < menuBuilder.size(); i++) {
                        MenuItem item = menuBuilder.getItem(i);
                        if (item != null) {
                            androidx.appcompat.view.menu.MenuItemImpl menuItem = (androidx.appcompat.view.menu.MenuItemImpl) item;
                            // The exclusive-checkable flag is saved, cleared before unchecking, then
                            // restored, so each item keeps its original setting.
                            boolean wasExclusiveCheckable = menuItem.isExclusiveCheckable();
                            menuItem.setExclusiveCheckable(false);
                            menuItem.setChecked(false);
                            menuItem.setExclusiveCheckable(wasExclusiveCheckable);
                        } else {
                            // This exception skips the remaining items and startDispatchingItemsChanged(); the catch below
                            // swallows it.
                            throw new IndexOutOfBoundsException();
                        }
                    }
                    menuBuilder.startDispatchingItemsChanged();
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
