/*
 * ViewModelProvider factory that builds a HomeTabViewModel for one tab from the tab id and the
 * three dependencies given at construction. create ignores the requested class, so every call
 * returns a new HomeTabViewModel whatever class is asked for.
 */
package app.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garlano.ituner.repositories.AppContentRepository;
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository;
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase;

public final class TabViewModelFactory implements ViewModelProvider.Factory {
    public final AppContentRepository cache;
    public final HomeTabsRepository repository;
    public final RecentFavoritesUseCase store;
    public final String tabId;

    public TabViewModelFactory(String str, HomeTabsRepository settingsRepository, AppContentRepository cache, RecentFavoritesUseCase streamsRepository) {
        this.tabId = str;
        this.repository = settingsRepository;
        this.cache = cache;
        this.store = streamsRepository;
    }

    @Override
    public final ViewModel create(Class cls) {
        return new HomeTabViewModel(this.tabId, this.repository, this.cache, this.store);
    }
}
