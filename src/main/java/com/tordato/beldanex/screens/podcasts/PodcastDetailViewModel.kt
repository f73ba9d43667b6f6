/*
 * Loads one podcast's episodes and description on the IO dispatcher. It publishes Loading, then
 * Success or Failed, through a read-only LiveData. Loading starts on construction. Each new call
 * cancels the previous job, so only the latest request can post a result.
 */
package com.tordato.beldanex.screens.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.base.viewmodel.AppAsyncRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PodcastDetailViewModel(
    private val podcast: Podcast,
) : ViewModel() {
    private val mutableDetailRequest = MutableLiveData<AppAsyncRequest<PodcastDetailData>>()
    val detailRequest: LiveData<AppAsyncRequest<PodcastDetailData>> =
        mutableDetailRequest.readOnly

    private var loadJob: Job? = null

    fun loadData() {
        loadJob?.cancel()
        // postValue is used because loadData may be called off the main thread. The coroutine
        // below also posts from an IO thread.
        mutableDetailRequest.postValue(AppAsyncRequest.Loading)
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val episodes = PodcastsRepository.getInstance().getEpisodesForPodcast(
                    podcast.id,
                    true
                )
                val podcastInfo = PodcastsRepository.getInstance().getPodcastInfo(podcast.id)
                // If the info lookup returns null, the description becomes an empty string.
                // Episodes are passed through as they are, even when null.
                val data = PodcastDetailData(
                    description = podcastInfo?.description ?: "",
                    episodes = episodes
                )
                // A job cancelled by a later loadData or by onCleared posts nothing, so a stale
                // result cannot overwrite the newer request.
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Success(data))
                }
            } catch (t: Throwable) {
                // If cancellation comes through as an exception, isActive is false here, so it is
                // not reported as Failed.
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Failed(t))
                }
            }
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }

    init {
        loadData()
    }

    class Factory(
        private val podcast: Podcast,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PodcastDetailViewModel(podcast) as T
    }
}
