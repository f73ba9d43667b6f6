package ui;

import coroutines.CoroutineLauncher;
import coroutines.Dispatchers;

import androidx.lifecycle.I_2;
import androidx.lifecycle.Y_2;
import androidx.lifecycle.d0;

import app.cache.TaggedHolder;

public final class StationsViewModel extends d0 {
   public final I_2 mutableStations;
   public final TaggedHolder repository;
   public final I_2 stations;

   public StationsViewModel(TaggedHolder repository) {
      this.repository = repository;
      this.mutableStations = new I_2();
      // Loading starts inside the constructor on the IO dispatcher. It writes to mutableStations,
      // the same object that stations exposes.
      CoroutineLauncher.launch(Y_2.h(this), Dispatchers.IO, 0, new LoadStationsCoroutine(this, null), 2);
      this.stations = this.mutableStations;
   }
}
