package app.browse;

import kotlinx.coroutines.CoroutineScope;

import coroutinesupport.CoroutineUtils;

import app.cache.TaggedHolder;

import results.Failure;
import results.ResultHandler;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import lambdas.SuspendLambda;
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

    @Override // functions.BinaryFunction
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
        // A failure result passed in is rethrown before any state changes.
        CoroutineUtils.throwOnFailure(obj);
        TopChartsViewModel topChartsViewModel = this.viewModel;
        MutableLiveData loadingState = topChartsViewModel.mutableState;
        // Both names refer to mutableState. Loading, results and error events all go to the same
        // holder.
        MutableLiveData resultState = topChartsViewModel.mutableState;
        // AppAsyncRequest.Loading is passed before the repository call, and results or an error only
        // after it.
        loadingState.j(AppAsyncRequest.Loading.INSTANCE);
        try {
            topChartsViewModel.repository.getClass();
            List list = TaggedHolder.getFirstRadios();
            resultState.j(new AppAsyncRequest.Success(list));
            result = unit;
        } catch (Throwable th) {
            result = new Failure(th);
        }
        Throwable error = ResultHandler.exceptionOrNull(result);
        // A thrown repository call produces AppAsyncRequest.Failed. A successful call produces only
        // AppAsyncRequest.Success.
        if (error != null) {
            resultState.j(new AppAsyncRequest.Failed(error));
        }
        return unit;
    }
}
