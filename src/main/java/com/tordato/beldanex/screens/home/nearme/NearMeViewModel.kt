/*
 * Fetches radio stations near the user on the io scheduler and publishes Loading, then Success or
 * Failed, through a read-only LiveData. A second LiveData mirrors the location permission status
 * that the screen reports. A load starts when the view model is built, and each granted update to
 * updatePermissionStatus starts another. All subscriptions share one CompositeDisposable, and
 * onCleared disposes it, dropping results that arrive afterwards.
 */
package com.tordato.beldanex.screens.home.nearme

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
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class NearMeViewModel() : ViewModel() {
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

    private val mutableItems = MutableLiveData<AppAsyncRequest<List<Radio>>>()

    init {
        loadItems()
    }

    val items: LiveData<AppAsyncRequest<List<Radio>>> = mutableItems.getReadOnly()

    private val mutablePermissionGranted = MutableLiveData<Boolean>()

    /** Whether the screen holds the location permission, as it last told (null before). */
    val permissionGranted: LiveData<Boolean> = mutablePermissionGranted.getReadOnly()

    /** Called on the main thread; a granted permission reloads the stations near the user. */
    fun updatePermissionStatus(granted: Boolean) {
        mutablePermissionGranted.value = granted
        // Earlier loads are not cancelled, so if the init load and this one both run, whichever
        // finishes last sets items.
        if (granted) {
            loadItems()
        }
    }

    fun loadItems() {
        Single.fromCallable {
            // This uses postValue rather than value because the callable runs on an io thread,
            // where setting a LiveData value directly throws.
            mutableItems.postValue(AppAsyncRequest.Loading)
            contentRepository.getNearMeStations()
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

    public override fun onCleared() {
        compositeDisposable.dispose()
    }
}
