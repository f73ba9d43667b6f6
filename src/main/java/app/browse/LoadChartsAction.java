/*
 * A coroutine body that fetches top stations from the view model's repository and posts the
 * request state to its LiveData. create() gives each launch a fresh instance bound to the same
 * view model. invoke() builds one and runs invokeSuspend() straight through, since the body never
 * suspends.
 */
package app.browse;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.tordato.beldanex.base.viewmodel.AppAsyncRequest;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

public final class LoadChartsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TopChartsViewModel viewModel;

    public LoadChartsAction(TopChartsViewModel topChartsViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = topChartsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LoadChartsAction(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadChartsAction loadChartsAction = (LoadChartsAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loadChartsAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);
        TopChartsViewModel topChartsViewModel = this.viewModel;
        // Both names point at the same mutableState, so Loading, Success and Failed all reach the
        // one LiveData behind the view model's state.
        MutableLiveData loadingState = topChartsViewModel.mutableState;
        MutableLiveData resultState = topChartsViewModel.mutableState;
        // AppAsyncRequest.Loading is passed before the repository call, and results or an error only
        // after it.
        loadingState.postValue(AppAsyncRequest.Loading.INSTANCE);
        try {
            topChartsViewModel.repository.getClass();
            List list = topChartsViewModel.repository.getTopStations(-1);
            resultState.postValue(new AppAsyncRequest.Success(list));
            result = unit;
        } catch (Throwable th) {
            result = th;
        }
        Throwable error = result instanceof Throwable ? (Throwable) result : null;
        // A thrown repository call produces AppAsyncRequest.Failed. A successful call produces only
        // AppAsyncRequest.Success.
        if (error != null) {
            resultState.postValue(new AppAsyncRequest.Failed(error));
        }
        return unit;
    }
}
