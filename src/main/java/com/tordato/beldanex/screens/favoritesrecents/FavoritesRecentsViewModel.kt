/*
 * Loads the user's favorites and recents on the IO dispatcher and publishes each as a Loading,
 * Success or Failed request state through read-only LiveData. It also toggles an item's favorite
 * status. Each reload cancels the earlier job for the same list and posts Loading before it
 * starts. Results are posted only while that job is still active, so a cancelled load cannot
 * overwrite a newer one. Clearing the ViewModel cancels both jobs.
 */
package com.tordato.beldanex.screens.favoritesrecents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.getReadOnly
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import com.tordato.beldanex.screens.common.UiGenericEvent
import com.tordato.beldanex.screens.common.UiPlayerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FavoritesRecentsViewModel : ViewModel() {

    private val repository = UserContentRepository()
    /**
     * The use case gets the same repository instance that the reloads read from.
     */
    private val useCase =
        RecentFavoritesUseCase(
            repository,
            PodcastsRepository.getInstance(),
            MyApplication.getInstance().analyticsManager
        )

    /**
     * These hold the in-flight loads so that a new reload or onCleared can cancel them.
     */
    private var favoritesJob: Job? = null
    private var recentsJob: Job? = null

    private val mutableFavorites = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    private val mutableRecents = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    private val mutablePlayerState = MutableLiveData<UiPlayerState>()
    private val mutableGenericEvent = MutableLiveData<UiGenericEvent>()

    val favorites: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableFavorites.getReadOnly()
    val recents: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableRecents.getReadOnly()
    val playerState: LiveData<UiPlayerState> = mutablePlayerState.getReadOnly()
    val genericEvent: LiveData<UiGenericEvent> = mutableGenericEvent.getReadOnly()

    override fun onCleared() {
        favoritesJob?.cancel()
        favoritesJob = null

        recentsJob?.cancel()
        recentsJob = null
    }

    fun reloadFavorites() {
        favoritesJob?.cancel()
        mutableFavorites.postValue(AppAsyncRequest.Loading)
        favoritesJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // Each entry is mapped to its selectable and duplicates are dropped by equals, so
                // two records pointing at the same selectable give one list item.
                val data = repository.getFavorites()
                    .map { it.selectable }
                    .distinct()

                // If the job was cancelled after the fetch, posting here would replace the newer
                // request's Loading with stale data.
                if (isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Success(data))
                }
            } catch (e: Exception) {
                // A cancellation also lands in this catch, but isActive is then false, so a
                // cancelled job posts no Failed.
                if (isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }

    fun reloadRecents() {
        recentsJob?.cancel()
        mutableRecents.postValue(AppAsyncRequest.Loading)
        recentsJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // This follows the reloadFavorites flow but has its own job, so reloading one list
                // never cancels the other.
                val data = repository.getRecents()
                    .map { it.selectable }
                    .distinct()

                if (isActive) {
                    mutableRecents.postValue(AppAsyncRequest.Success(data))
                }
            } catch (e: Exception) {
                if (isActive) {
                    mutableRecents.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }

    /**
     * Toggles are not stored in a job field, so they do not cancel each other. Any exception from
     * the use case ends the coroutine without calling the callback.
     */
    fun toggleFavorite(selectable: UserSelectable, callback: ((isNowFavorite: Boolean) -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            val isNowFavorite = try { this@FavoritesRecentsViewModel.useCase.toggleFavoriteSync(selectable) } catch (e: Exception) { return@launch }
            if (callback != null) {
                // The callback is switched to the main thread so the caller can update the UI from
                // it.
                launch(Dispatchers.Main) {
                    // Skip the callback if the scope was cancelled meanwhile
                    ensureActive()
                    callback(isNowFavorite)
                }
            }
        }
    }
}
