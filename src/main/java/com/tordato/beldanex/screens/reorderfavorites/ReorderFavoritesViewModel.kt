package com.tordato.beldanex.screens.reorderfavorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.repositories.model.UserSelectableHolder
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ReorderFavoritesViewModel : ViewModel() {

    private val repository = UserContentRepository()

    private val mutableFavorites = MutableLiveData<AppAsyncRequest<List<UserSelectableHolder>>>()
    private var favoritesJob: Job? = null

    private val mutableUiEvent = MutableLiveData<UiEvent>()

    val favorites: LiveData<AppAsyncRequest<List<UserSelectableHolder>>> =
        mutableFavorites.readOnly
    val uiEvent: LiveData<UiEvent> = mutableUiEvent.readOnly

    sealed class UiEvent {

        object CloseScreen : UiEvent()

        data class SaveError(val throwable: Exception) : UiEvent()
    }

    /**
     * Loads the list of elements for this screen.
     *
     * @see {[favoritesJob]}
     *
     */
    fun loadFavorites() {
        // Cancels any running request
        favoritesJob?.cancel()
        // Inits a new request
        favoritesJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Duplicates, as judged by equals, are dropped so each favorite appears only once
                // in the reorder list.
                val favorites = repository.getFavorites().distinct()
                // A load cancelled by a newer loadFavorites call or by onCleared does not post its
                // stale result.
                if (this.isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Success(favorites))
                }
            } catch (e: Exception) {
                if (this.isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }

    /**
     * Stores the new order of favorites.
     *
     * @param deleteIds Ids of the favorites to remove
     * @param favorites List of all local loaded favorites, in their new order
     */
    fun saveFavorites(deleteIds: List<Long>, favorites: List<UserSelectableHolder>) =
        CoroutineScope(Dispatchers.IO).launch {
            try {
                repositoryReorderFavorites(deleteIds, favorites)
                if (this.isActive) {
                    mutableUiEvent.postValue(UiEvent.CloseScreen)
                }
            } catch (e: Exception) {
                if (this.isActive) {
                    mutableUiEvent.postValue(UiEvent.SaveError(e))
                }
            }
        }

    private fun repositoryReorderFavorites(deleteIds: List<Long>, favorites: List<UserSelectableHolder>) {
        // Order value of the first item; the following items get lower values
        val candidateIndex = favorites.size - 1
        // Order values count down to 0. With 3 items they get 2, 1 and 0, so the top item has the
        // highest value.
        val orderUpdated = favorites.mapIndexed { index, holder ->
            UserSelectableHolder(
                holder.selectable,
                holder.timestamp,
                candidateIndex - index
            )
        }
        // Stores the new order
        repository.changeFavorites(deleteIds, orderUpdated)
    }

    /**
     * The load runs in its own CoroutineScope, not one tied to this ViewModel, so it must be
     * cancelled here. A running save is not cancelled.
     */
    override fun onCleared() {
        favoritesJob?.cancel()
        favoritesJob = null
    }
}
