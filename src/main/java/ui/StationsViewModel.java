/*
 * Starts LoadStationsCoroutine on the IO dispatcher within its own viewModelScope as soon as it is
 * built. It then exposes the resulting Loading, Success or Failed states through stations.
 */
package ui;

import coroutines.CoroutineLauncher;
import coroutines.Dispatchers;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModel;

import app.cache.TaggedHolder;

public final class StationsViewModel extends ViewModel {
   public final MutableLiveData mutableStations;
   public final TaggedHolder repository;
   public final MutableLiveData stations;

   public StationsViewModel(TaggedHolder repository) {
      this.repository = repository;
      // Assigned before the launch, because the coroutine body posts to this field.
      this.mutableStations = new MutableLiveData();
      CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), Dispatchers.IO, 0, new LoadStationsCoroutine(this, null), 2);
      // Refers to the same LiveData that the coroutine posts to.
      this.stations = this.mutableStations;
   }
}
