package podcasts;

import coroutines.LaunchedTask;
import coroutines.CoroutineLauncher;
import coroutines.DispatcherPool;
import coroutines.Task;

import androidx.lifecycle.I_2;
import androidx.lifecycle.Y_2;
import androidx.lifecycle.d0;

import com.garlano.mytuner.dataprovider.db.objects.Podcast;

import com.tordato.beldanex.base.viewmodel.AppAsyncRequest;

public final class PodcastDetailViewModel extends d0 {
    public final I_2 description;
    public LaunchedTask loadJob;
    public final I_2 mutableDescription;
    public final Podcast podcast;

    public PodcastDetailViewModel(Podcast podcast) {
        this.podcast = podcast;
        I_2 liveData = new I_2();
        this.mutableDescription = liveData;
        // loadDescription uses only mutableDescription and loadJob, so running it before
        // description is assigned works. Both fields refer to the same object.
        loadDescription();
        this.description = liveData;
    }

    @Override // androidx.lifecycle.d0
    public final void d() {
        Task job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        this.loadJob = null;
    }

    public final void loadDescription() {
        // The previous load is cancelled so only the latest one publishes. The loading event is
        // emitted before the new job starts.
        Task job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        this.mutableDescription.j(AppAsyncRequest.Loading.INSTANCE);
        this.loadJob = CoroutineLauncher.launch(Y_2.h(this), DispatcherPool.IO, 0, new FetchDescriptionCoroutine(this, null), 2);
    }
}
