/*
 * Loads the home tabs once, when the view model is created, by running the repository call on the
 * io scheduler and posting Success or Failed to remoteTabs on the main thread. The Factory passes
 * ignoreUserEntities and the repository straight to the constructor. The subscription is kept in a
 * disposable set that onCleared disposes, so a result that arrives after clearing reaches no
 * callback.
 */
package com.tordato.beldanex.screens.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class HomeTabsViewModel(private val ignoreUserEntities: Boolean, private val repository: HomeTabsRepository) :
    ViewModel() {

    class Factory(val ignoreUserEntities: Boolean, private val repository: HomeTabsRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a HomeTabsViewModel whatever modelClass is asked for.
            return HomeTabsViewModel(ignoreUserEntities, repository) as T
        }
    }

    private val compositeDisposable = CompositeDisposable()

    private val mutableRemoteTabs: MutableLiveData<AppAsyncRequest<List<HomeTabInfo>>> = MutableLiveData()

    /**
     * Observers can only read this; it holds no value until the single load succeeds or fails.
     */
    val remoteTabs: LiveData<AppAsyncRequest<List<HomeTabInfo>>> = mutableRemoteTabs.readOnly

    init {
        // No in-progress state is posted before the result, so observers see only the final
        // Success or Failed.
        compositeDisposable.add(
            Single.fromCallable { repository.getHomeTabs(ignoreUserEntities = ignoreUserEntities) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onSuccess = {
                    mutableRemoteTabs.value = AppAsyncRequest.Success(it)
                }, onError = {
                    mutableRemoteTabs.value = AppAsyncRequest.Failed(it)
                })
        )
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }

}
