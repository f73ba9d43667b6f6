/*
 * Loads the user's most recent favorites off the main thread and publishes them through a
 * read-only LiveData as AppAsyncRequest Success with the list or Failed with the error. The first
 * load starts when the view model is built, and loadItems can be called again to refresh.
 * toggleFavorite writes a favorite change on the io scheduler without touching the published list.
 * All subscriptions share one CompositeDisposable, and onCleared disposes it so results that
 * arrive later are dropped.
 */
package com.tordato.beldanex.screens.home.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlano.android.lifecycle.getReadOnly
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class HomeFavoritesViewModel() : ViewModel() {
    private val analyticsManager: AnalyticsManager2 by lazy {
        MyApplication.getInstance().analyticsManager
    }

    private val contentRepository = AppContentRepository(
        countryContentRepository = CountryContentRepository(),
        userContentRepository = UserContentRepository()
    )
    /**
     * Reading analyticsManager here forces its lazy delegate during construction, so the
     * application instance must already exist.
     */
    private val favoritesUseCase = RecentFavoritesUseCase(
        userContentRepository = UserContentRepository(),
        podcastsRepository = PodcastsRepository.getInstance(),
        analyticsManager = analyticsManager
    )

    /**
     * This is declared above the init block because initializers run in text order, and loadItems
     * adds its subscription here at once.
     */
    private val compositeDisposable = CompositeDisposable()

    private val mutableItems = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()

    init {
        loadItems()
    }

    val items: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableItems.getReadOnly()

    fun loadItems() {
        // No Loading state is emitted, so items stays null until the first result arrives.
        Single.fromCallable {
            favoritesUseCase.getLastFavorites()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { e ->
                    mutableItems.value = AppAsyncRequest.Failed(e)
                },
                onSuccess = {
                    mutableItems.value = AppAsyncRequest.Success(it)
                },
            ).addTo(compositeDisposable)
    }

    /**
     * Errors are ignored and items is not reloaded, so observers see the toggle only after a later
     * loadItems call.
     */
    fun toggleFavorite(item: UserSelectable) {
        Completable.fromRunnable {
            favoritesUseCase.toggleFavoriteSync(item)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { })
            .addTo(compositeDisposable)
    }

    public override fun onCleared() {
        compositeDisposable.dispose()
    }
}
