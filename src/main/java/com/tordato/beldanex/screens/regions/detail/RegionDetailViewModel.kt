/*
 * Keeps one region's station load for the fragment: the request state is written to
 * mutableDetailRequest and read through detailRequest, and job holds the running load so it can be
 * cancelled when the view model is cleared.
 */
package com.tordato.beldanex.screens.regions.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Job

/**
 * The stations of one region; RegionDetailFragment starts each load (loadDetailRequest) in job.
 */
class RegionDetailViewModel(
    val repository: CountryContentRepository
) : ViewModel() {

    val mutableDetailRequest = MutableLiveData<AppAsyncRequest<List<Radio>>>()
    val detailRequest: LiveData<AppAsyncRequest<List<Radio>>> = mutableDetailRequest.readOnly

    /**
     * Cancelled and set to null in onCleared; a load not stored here keeps running after the view
     * model is gone.
     */
    var job: Job? = null

    override fun onCleared() {
        job?.cancel()
        job = null
    }

    /**
     * The cast is unchecked: it returns a RegionDetailViewModel built with the given repository,
     * whatever class is asked for.
     */
    class Factory(
        private val repository: CountryContentRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RegionDetailViewModel(repository) as T
    }
}
