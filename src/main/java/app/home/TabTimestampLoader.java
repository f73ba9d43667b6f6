package app.home;

import Ag.C_2;

import app.prilemex.RadioApplication;
import app.data.SettingsStore;
import app.di.AppComponent;

import Yc.n0_2;

import bg.w_2;

public final class TabTimestampLoader extends ig.h_2 implements pg.p_2 {
    public TabTimestampLoader(int arity, gg.g_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final gg.g_2 create(Object obj, gg.g_2 continuation) {
        // Holds no state, so every call builds a fresh instance with arity 2.
        return new TabTimestampLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((TabTimestampLoader) this.create((C_2) scope, (gg.g_2) cont)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        n0_2.u(obj);
        RadioApplication instance = RadioApplication.instance;
        // Returns 0 when no server timestamp has been stored yet.
        return SettingsStore.getValue(AppComponent.getInstance().getDatabase(), "setting_key.server_timestamp", 0L);
    }
}
