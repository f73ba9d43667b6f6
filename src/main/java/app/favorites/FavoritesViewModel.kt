package app.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.ConnectivityEvent
import app.events.SelectionEvent
import app.prilemex.RadioApplication
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The favourites screen's state, shared by its favourites, recents and recommended pages: each
 * list as a request (Loading, Success, Failed), the item the media session plays, and the screen's
 * connection to the media service.
 */
class FavoritesViewModel : ViewModel() {

    private val repository = UserContentRepository()

    /** The favourites. */
    val listMap = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()

    /** The recently played items. */
    val recentItems = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()

    /** The recommended stations, posted by FavoritesLoadJob. */
    val state = MutableLiveData<AppAsyncRequest<List<Any>?>>()
    val recommendedItems: LiveData<AppAsyncRequest<List<Any>?>> get() = state
    val loadEvents: MutableLiveData<AppAsyncRequest<List<Any>?>> get() = state
    var loadJob: Job? = null

    /** The playing item, for the rows that mark it. */
    val listState = MutableLiveData<SelectionEvent>()
    val loadingState: LiveData<SelectionEvent> get() = listState

    /** The media-service connection. */
    val emptyState = MutableLiveData<ConnectivityEvent>()

    /** Stations like the newest favourite station (same genres), up to the given count. */
    val suggestionsMapper: (Int) -> List<Any>? = { limit ->
        val session = RadioApplication.getInstance().daoSession
        val radio = repository.getFavorites().map { it.selectable }.firstOrNull { it is Radio } as Radio?
        radio?.let { Radio.getRelated(session, it.objectId, it.country, limit) }
    }

    /** The country's top stations, recommended while no favourite station exists. */
    val suggestionsSource: (Int) -> List<Any>? = { limit -> CountryContentRepository().getTopStations(limit) }

    /** Loads the favourites. */
    fun loadInitial() = refreshFavorites()

    /** Loads the recents. */
    fun refresh() = load(recentItems) { repository.getRecents() }

    fun refreshFavorites() = load(listMap) { repository.getFavorites() }

    private fun load(target: MutableLiveData<AppAsyncRequest<List<UserSelectable>>>, read: () -> List<com.garlano.ituner.repositories.model.UserSelectableHolder>) {
        target.value = AppAsyncRequest.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching { read().map { it.selectable }.distinct() }
            target.postValue(result.fold({ AppAsyncRequest.Success(it) }, { AppAsyncRequest.Failed(it) }))
        }
    }
}
