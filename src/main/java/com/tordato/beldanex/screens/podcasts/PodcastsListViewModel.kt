/*
 * Loads the podcast list for one country code and publishes Loading, Success or Failed through a
 * read-only LiveData. The work runs as an RxJava Single: the lookup runs on the io scheduler and
 * results are delivered on the main thread. Loading starts from init. Each subscription is kept in
 * a CompositeDisposable, and onCleared disposes it.
 */
package com.tordato.beldanex.screens.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garlano.android.lifecycle.readOnly
import app.prilemex.RadioApplication as MyApplication
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class PodcastsListViewModel(
    private val countryCode: String,
    private val repository: PodcastsRepository,
) : ViewModel() {
    private val mutablePodcasts = MutableLiveData<AppAsyncRequest<List<Podcast>>>()
    val podcasts: LiveData<AppAsyncRequest<List<Podcast>>> = mutablePodcasts.readOnly

    class Factory(
        private val countryCode: String,
        private val repository: PodcastsRepository,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PodcastsListViewModel(countryCode, repository) as T
    }

    /**
     * Declared after the Factory but before init, so it is initialised before loadData runs.
     */
    private val compositeDisposable = CompositeDisposable()

    fun loadData() {
        // Each call adds a new subscription, and earlier ones are not cancelled, so repeated calls
        // can each deliver a result.
        compositeDisposable.add(
            Single.fromCallable {
                // Runs on the io thread, so it must use postValue. The results below run on the
                // main thread and set value directly.
                mutablePodcasts.postValue(AppAsyncRequest.Loading)
                val country = Country.getByCountryCode(
                    MyApplication.getInstance().daoSession,
                    countryCode
                )
                // A null list from the repository becomes an empty Success, not a failure.
                repository.getPodcasts(country.code) ?: listOf()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { mutablePodcasts.value = AppAsyncRequest.Failed(it) },
                    onSuccess = { mutablePodcasts.value = AppAsyncRequest.Success(it) },
                )
        )
    }

    init {
        loadData()
    }

    override fun onCleared() {
        // Disposing stops delivery of any pending result. Anything added to the container
        // afterwards is disposed at once.
        compositeDisposable.dispose()
    }
}
