/*
 * Coroutine body that toggles the given item's favourite state through the owner view model's app
 * context. When the toggle returns true, it notifies the analytics tracker that favourites
 * changed. create copies the owner and the item into a fresh instance bound to the supplied
 * continuation. invoke builds that instance and runs it with Unit as the resume value.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.tordato.beldanex.BeldaNexApplication;

public final class StationPlayAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeTabViewModel owner;
    public final UserSelectable station;

    public StationPlayAction(HomeTabViewModel homeTabViewModel, UserSelectable streamEntity, Continuation continuation) {
        super(2, continuation);
        this.owner = homeTabViewModel;
        this.station = streamEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a new instance bound to its own continuation, while the captured owner and
        // station are carried over.
        return new StationPlayAction(this.owner, this.station, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((StationPlayAction) create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure passed in on resume before any toggling happens.
        ResultKt.throwOnFailure(obj);
        // Analytics count the change only when the item became a favourite.
        if (this.owner.getAppContext().toggleFavoriteSync(this.station)) {
            final BeldaNexApplication app = BeldaNexApplication.instance2;
            app.getAnalyticsTracker().onFavoritesChanged();
        }
        // The result is the same unit value whether or not the item became a favourite.
        return Unit.INSTANCE;
    }
}
