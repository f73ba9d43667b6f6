package app.home;

import Ag.C_2;

import Yc.n0_2;

import bg.w_2;

import app.data.Item;

import com.tordato.beldanex.BeldaNexApplication;

public final class StationPlayAction extends ig.h_2 implements pg.p_2 {
    public final HomeTabViewModel owner;
    public final Item station;

    public StationPlayAction(HomeTabViewModel homeTabViewModel, Item streamEntity, gg.g_2 continuation) {
        super(2, continuation);
        this.owner = homeTabViewModel;
        this.station = streamEntity;
    }

    @Override
    public final gg.g_2 create(Object obj, gg.g_2 continuation) {
        // Each run gets a fresh copy holding the same view model and station.
        return new StationPlayAction(this.owner, this.station, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((StationPlayAction) create((C_2) scope, (gg.g_2) cont)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        n0_2.u(obj);
        // Analytics are updated only when play reports success.
        if (this.owner.presenter.play(this.station)) {
            final BeldaNexApplication app = BeldaNexApplication.instance;
            app.getAnalyticsTracker().update();
        }
        // The result is the same unit value whether or not playback started.
        return w_2.a;
    }
}
