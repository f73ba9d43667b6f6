/*
 * Holds the chart request state and starts loading as soon as it is constructed. state and
 * mutableState refer to the same LiveData, which LoadChartsAction fills from the default
 * dispatcher.
 */
package app.browse;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.garlano.ituner.repositories.CountryContentRepository;
import com.garlano.ituner.repositories.PlayableContentRepository;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModel;

public final class TopChartsViewModel extends ViewModel {
    public final MutableLiveData mutableState;
    public final CountryContentRepository repository;
    public final PlayableContentRepository source;
    public final MutableLiveData state;

    public TopChartsViewModel(CountryContentRepository countryContentRepository, PlayableContentRepository playableRepository) {
        this.repository = countryContentRepository;
        this.source = playableRepository;
        MutableLiveData liveData = new MutableLiveData();
        this.mutableState = liveData;
        // The load runs in viewModelScope, so clearing the view model cancels it. Results reach
        // observers through postValue on the main thread.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new LoadChartsAction(this, null));
        this.state = liveData;
    }
}
