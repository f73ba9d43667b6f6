/*
 * Supplies TopChartsViewModel instances to a ViewModelProvider from two repositories given at
 * construction.
 */
package app.browse;

import com.garlano.ituner.repositories.CountryContentRepository;
import com.garlano.ituner.repositories.PlayableContentRepository;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final CountryContentRepository repository;
    public final PlayableContentRepository source;

    public ViewModelFactory(CountryContentRepository countryContentRepository, PlayableContentRepository playableRepository) {
        this.repository = countryContentRepository;
        this.source = playableRepository;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        return new TopChartsViewModel(this.repository, this.source);
    }
}
