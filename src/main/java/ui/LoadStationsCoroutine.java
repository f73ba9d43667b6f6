/*
 * Coroutine body that loads the country list and maps each entry to an ItemWithCount. It publishes
 * the outcome to the owning StationsViewModel's mutableStations. Loading is posted first, then
 * either Success with the built list or Failed with the thrown error. Each outcome is posted only
 * while the coroutine's scope is still active.
 */
package ui;

import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;

import results.CoroutineUtils;

import androidx.lifecycle.MutableLiveData;

import app.cache.TaggedHolder;
import app.model.CountryWithStationsCount;

import lang.Unit;

import collections.Iterables;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.ArrayList;
import java.util.Iterator;

import com.tordato.beldanex.base.viewmodel.AppAsyncRequest;

import model.items.ItemWithCount;

import kotlin.jvm.functions.Function2;

public final class LoadStationsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final StationsViewModel viewModel;

   public LoadStationsCoroutine(StationsViewModel viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   /**
    * Stores the scope argument in the new instance, because invokeSuspend reads it later to check
    * cancellation.
    */
   public final Continuation create(Object value, Continuation completion) {
      LoadStationsCoroutine coroutine = new LoadStationsCoroutine(this.viewModel, completion);
      coroutine.scope = value;
      return coroutine;
   }

   /**
    * Builds a fresh instance for the given scope and runs its body straight through. Unit is
    * always returned.
    */
   public final Object invoke(Object value, Object completion) {
      LoadStationsCoroutine coroutine = (LoadStationsCoroutine)this.create((CoroutineScope)value, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   public final Object invokeSuspend(Object result) {
      // If the incoming result carries a failure, it is rethrown before any state is posted.
      CoroutineUtils.throwOnFailure(result);
      CoroutineScope coroutineScope = (CoroutineScope)this.scope;
      StationsViewModel owner = this.viewModel;
      MutableLiveData loadingTarget = owner.mutableStations;
      MutableLiveData resultTarget = owner.mutableStations;
      // Posted before the repository call, so observers see Loading even when loading fails
      // straight away.
      loadingTarget.j(AppAsyncRequest.Loading.INSTANCE);

      emit: {
         try {
            owner = this.viewModel;
            owner.repository.getClass();
            Iterable countries = TaggedHolder.getCountries();
            // Presizes the list to the country count when the iterable reports one, or to 10
            // otherwise.
            ArrayList items = new ArrayList(Iterables.sizeOrDefault(countries, 10));
            Iterator iterator = countries.iterator();

            while(iterator.hasNext()) {
               CountryWithStationsCount country = (CountryWithStationsCount)iterator.next();
               items.add(new ItemWithCount(country.countryId, country.countryName, country.stationsCount));
            }

            // If the scope was cancelled, no result is posted and the LiveData keeps its Loading
            // value.
            if (CoroutineLauncher.isActive(coroutineScope)) {
               resultTarget.j(new AppAsyncRequest.Success(items));
               // Jumps past the catch to the final return.
               break emit;
            }
         } catch (Throwable error) {
            // Any failure from fetching or mapping countries is reported as Failed, also only
            // while the scope is active.
            if (CoroutineLauncher.isActive(coroutineScope)) {
               resultTarget.j(new AppAsyncRequest.Failed(error));
            }
         }
      }

      return Unit.INSTANCE;
   }
}
