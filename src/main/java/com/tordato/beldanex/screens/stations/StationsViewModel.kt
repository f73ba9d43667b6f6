/*
 * Loads the region list once at construction and loads stations on demand for the current
 * regionId. Each result is published through read-only LiveData as Loading, then Success or Failed
 * (AppAsyncRequest). Queries run on the IO scheduler and results are set on the main thread. Each
 * load keeps its Disposable, so a new stations request cancels the previous one and onCleared
 * cancels both.
 */
package com.tordato.beldanex.screens.stations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class StationsViewModel(
    var regionId: Long,
    val repository: CountryContentRepository,
    val favoritesUseCase: RecentFavoritesUseCase
) : ViewModel() {

    val mutableRegions = MutableLiveData<AppAsyncRequest<RegionsUiData>>()
    val mutableStations = MutableLiveData<AppAsyncRequest<List<Radio>>>()
    var regionsDisposable: Disposable? = null
    var stationsDisposable: Disposable? = null

    val regions = mutableRegions.readOnly
    val stations = mutableStations.readOnly

    init {
        regionsDisposable?.dispose()
        stationsDisposable?.dispose()

        regionsDisposable = Single.fromCallable<Long> {
                // postValue is used because this callable runs on the IO thread.
                mutableRegions.postValue(AppAsyncRequest.Loading)
                regionId
            }
            .map { regionId ->
                val regionsWithState =
                    repository.getStates(regionId)
                // If the region has no states, this falls back to getStates(-1) with worldwide
                // regions removed.
                val states =
                    if (regionsWithState.isNotEmpty()) {
                        regionsWithState
                    } else {
                        repository.getStates(-1).filterNot { state ->
                            state.isWorldwideRegion()
                        }
                    }
                // When states exist, a RegionData.states(-1) entry goes first, which shifts every
                // index by one: with two states the list has three entries and the second state is
                // at index 2. Otherwise the list is getRegions() followed by getRegions(-1).
                val fullList =
                    if (states.isNotEmpty()) listOf(RegionData.states(-1)) + states
                    else repository.getRegions() + repository.getRegions(-1)
                // selectedPosition is -1 when no entry's id equals regionId.
                RegionsUiData(
                    hasStates = states.isNotEmpty(),
                    regions = fullList,
                    selectedPosition = fullList.indexOfFirst { state -> state.id == regionId }
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { regions ->
                    mutableRegions.value = AppAsyncRequest.Success(regions)
                },
                onError = { error ->
                    mutableRegions.value = AppAsyncRequest.Failed(error)
                }
            )
    }

    fun reloadStations() {
        // Cancels any load still running so an older result cannot overwrite a newer one.
        stationsDisposable?.dispose()
        stationsDisposable = Single.fromCallable {
                mutableStations.postValue(AppAsyncRequest.Loading)
                repository.getStationsFromRegion(regionId, -1)
            }
            .subscribeOn(Schedulers.io())
            .delay(150, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { list -> mutableStations.value = AppAsyncRequest.Success(list) },
                onError = { error -> mutableStations.value = AppAsyncRequest.Failed(error) }
            )
    }

    override fun onCleared() {
        // Stops pending loads so no LiveData is updated after the ViewModel is cleared.
        regionsDisposable?.dispose()
        stationsDisposable?.dispose()
    }

    class Factory(
        val regionId: Long,
        val repository: CountryContentRepository,
        val favoritesUseCase: RecentFavoritesUseCase
    ) : ViewModelProvider.Factory {

        /**
         * The cast is unchecked: every requested modelClass receives a StationsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return StationsViewModel(regionId, repository, favoritesUseCase) as T
        }
    }
}
