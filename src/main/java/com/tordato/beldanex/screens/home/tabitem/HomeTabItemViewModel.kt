/*
 * Loads the list of items for one home tab on a background thread and publishes it to the UI as a
 * loading, failed or success state through read-only LiveData. Loading starts as soon as the model
 * is built, and loadItems can be called again to reload. The tab type picks the source:
 * top-country tabs read stations from the content repository, and every other tab reads from the
 * home tabs repository. Subscriptions are collected in one CompositeDisposable that is disposed
 * when the model is cleared.
 */
package com.tordato.beldanex.screens.home.tabitem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class HomeTabItemViewModel(
    private val tabType: String,
    private val homeTabsRepository: HomeTabsRepository,
    private val contentRepository: AppContentRepository,
    val favoritesUseCase: RecentFavoritesUseCase
) : ViewModel() {

    /**
     * Holds every subscription started by loadItems; each call adds one more and none is removed
     * until onCleared.
     */
    val compositeDisposable = CompositeDisposable()

    private val mutableItems = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    /**
     * Observers get the read-only view, so only this model can change the state.
     */
    val items: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableItems.readOnly

    init {
        // Runs on construction, so the first observer of items already sees Loading or a result.
        loadItems()
    }

    fun loadItems() {
        val itemsObs = Single
            .defer {
                // postValue is needed because defer runs its body on the io thread chosen by
                // subscribeOn, where setValue would not be allowed.
                mutableItems.postValue(AppAsyncRequest.Loading)

                // Only these two tab types use the top-country stations path; any other string is
                // passed to the home tabs repository unchanged.
                if (tabType == "COUNTRY_TOP" || tabType == "REGIONAL_APP_COUNTRY_TOP") {
                    if ("newZealand".equals("usa")) {
                        Single.fromCallable<List<UserSelectable>> {
                            contentRepository
                                .getTopStations(1000)
                                .distinct()
                        }
                    } else {
                        // Turns the callback from getTopCountry into a Single, so a null country
                        // fails the stream and a found one lets the station request run.
                        Single.create { emitter ->
                            contentRepository.getTopCountry("newZealand") { country ->
                                if (country == null) {
                                    emitter.onError(IllegalStateException("Could not find country to load top stations for"))
                                } else {
                                    emitter.onSuccess(country)
                                }
                            }
                        }.flatMap { country ->
                            contentRepository.getTopCountryStations("newZealand", 1000)
                        }
                    }
                } else {
                    // An exception thrown by getElementsForTabItem inside create is routed by
                    // RxJava to onError, which ends as Failed.
                    Single.create { emitter ->
                        val results = homeTabsRepository.getElementsForTabItem(tabType)
                        emitter.onSuccess(results)
                    }
                }

            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { throwable -> mutableItems.value = AppAsyncRequest.Failed(throwable) },
                onSuccess = { items -> mutableItems.value = AppAsyncRequest.Success(items) }
            )

        // Tying the subscription to compositeDisposable lets onCleared stop a pending load, so no
        // result is written after the model is gone.
        compositeDisposable += itemsObs
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }


    /**
     * Needed because the model's constructor takes arguments, which the default provider cannot
     * supply.
     */
    class Factory(
        private val tabType: String,
        private val homeTabsRepository: HomeTabsRepository,
        private val contentRepository: AppContentRepository,
        private val favoritesUseCase: RecentFavoritesUseCase
    ) : ViewModelProvider.Factory {

        /**
         * Builds a HomeTabItemViewModel whatever modelClass asks for, so the cast only holds when
         * this factory is requested for that class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeTabItemViewModel(tabType, homeTabsRepository, contentRepository, favoritesUseCase) as T

    }

}
