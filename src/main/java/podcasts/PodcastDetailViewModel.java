/*
 * Holds one podcast and exposes its description load state as LiveData. The constructor starts
 * loading at once. loadDescription cancels any running job, posts Loading and launches
 * FetchDescriptionCoroutine on the IO dispatcher in viewModelScope, and that coroutine posts
 * Success or Failed to mutableDescription. onCleared cancels the job. description and
 * mutableDescription are the same object.
 */
package podcasts;

import coroutines.LaunchedTask;
import coroutines.CoroutineLauncher;
import coroutines.DispatcherPool;
import coroutines.Task;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModel;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;

import com.tordato.beldanex.base.viewmodel.AppAsyncRequest;

public final class PodcastDetailViewModel extends ViewModel {
    public final MutableLiveData description;
    public LaunchedTask loadJob;
    public final MutableLiveData mutableDescription;
    public final Podcast podcast;

    public PodcastDetailViewModel(Podcast podcast) {
        this.podcast = podcast;
        MutableLiveData liveData = new MutableLiveData();
        this.mutableDescription = liveData;
        // Runs after podcast and mutableDescription are assigned, because the launched coroutine
        // reads both.
        loadDescription();
        this.description = liveData;
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        Task job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        this.loadJob = null;
    }

    public final void loadDescription() {
        Task job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        // Loading is posted before the new launch. With postValue, only the latest value pending
        // at dispatch reaches observers.
        this.mutableDescription.postValue(AppAsyncRequest.Loading.INSTANCE);
        this.loadJob = CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), DispatcherPool.IO, 0, new FetchDescriptionCoroutine(this, null), 2);
    }
}
