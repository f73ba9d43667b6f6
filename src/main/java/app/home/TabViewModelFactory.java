package app.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.playable.PlayableRepository;
import app.player.EntityInsertAdapter;
import radio.SettingsRepository;

public final class TabViewModelFactory implements ViewModelProvider.Factory {
    public final EntityInsertAdapter cache;
    public final SettingsRepository repository;
    public final PlayableRepository store;
    public final String tabId;

    public TabViewModelFactory(String str, SettingsRepository settingsRepository, EntityInsertAdapter cache, PlayableRepository streamsRepository) {
        this.tabId = str;
        this.repository = settingsRepository;
        this.cache = cache;
        this.store = streamsRepository;
    }

    /**
     * Ignores the requested class and always returns a HomeTabViewModel built from the tab id and
     * the three stored dependencies.
     */
    @Override
    public final ViewModel create(Class cls) {
        return new HomeTabViewModel(this.tabId, this.repository, this.cache, this.store);
    }
}
