/*
 * Loads the station regions once, when the view model is created, and publishes Loading, then
 * Success or Failed, through LiveData that is exposed read-only as regionsList. The fetch runs on
 * the IO dispatcher, so results go out with postValue. onCleared cancels the job, and the isActive
 * checks stop a late result from being posted after that.
 */
package com.tordato.beldanex.screens.regions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.getReadOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RegionsListViewModel(
    private val repository: CountryContentRepository
) : ViewModel() {

    private var loadJob: Job? = null
    private val mutableRegionsList = MutableLiveData<AppAsyncRequest<List<RegionData>>>()

    val regionsList = mutableRegionsList.getReadOnly()

    init {
        loadJob?.cancel()
        mutableRegionsList.postValue(AppAsyncRequest.Loading)

        loadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val regions = repository.getStationRegions()
                if (isActive) {
                    mutableRegionsList.postValue(AppAsyncRequest.Success(regions))
                }
            } catch (e: Throwable) {
                if (isActive) {
                    mutableRegionsList.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }

    class Factory(
        private val repository: CountryContentRepository
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is not checked, so every call builds a RegionsListViewModel with the given
         * repository.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RegionsListViewModel(repository) as T
        }
    }
}
