package sync;

import coroutine.CoroutineScope;

import logging.AppLogger;

import app.prilemex.RadioApplication;

import dao.DaoSession;

import errors.CoroutineUtils;

import app.database2.DatabaseManager;
import app.media.MediaStateMapper;

import base.Unit;

import com.garlano.ituner.data.APISyncService;
import com.garlano.mytuner.dataprovider.api.DataProviderApi;

import continuation.Continuation2;

import suspension.SuspendLambda;

import function.BinaryFunction;

import appcore.AppComponent;

/**
 * Suspend lambda that ignores its scope argument. Each invoke builds a new instance that runs the
 * statistics update once.
 */
public final class StatisticsUpdateAction extends SuspendLambda implements BinaryFunction {
    public final APISyncService apiService;


    public StatisticsUpdateAction(APISyncService service, Continuation2 completion) {
        super(2, completion);
        this.apiService = service;
    }

    public final Continuation2 create(Object value, Continuation2 completion) {
        return new StatisticsUpdateAction(this.apiService, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((StatisticsUpdateAction)this.create((CoroutineScope)p1, (Continuation2)p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object value) {
        CoroutineUtils.throwOnFailure(value);
        AppLogger.INSTANCE.log("updating statistics");
        int limit = APISyncService.LIMIT;
        RadioApplication instance = RadioApplication.instance;
        DaoSession daoSession;
        daoSession = AppComponent.getInstance().getDaoSession();
        String sessionId = MediaStateMapper.sessionId;
        // A null session id is passed on as null. The last argument falls back to an empty string
        // when the preference is not set.
        DataProviderApi.updateStatistics(daoSession, sessionId == null ? null : sessionId,
                AppComponent.getInstance().getUserId(),
                DatabaseManager.getStringPreference(AppComponent.getInstance().getApplicationContext(),
                        2132018155, ""));
        return Unit.INSTANCE;
    }

}
