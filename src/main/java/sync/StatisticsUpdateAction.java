/*
 * Coroutine body that logs a debug line and sends usage statistics through
 * DataProviderApi.updateStatistics. It passes the application's database session, the session id
 * held by MediaStateMapper, the device token from Preferences and a string preference read by
 * resource id. create ignores the scope value, which the body never reads, and invoke runs a fresh
 * instance at once.
 */
package sync;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

import app.prilemex.RadioApplication;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;

import kotlin.ResultKt;

import app.database2.DatabaseManager;
import app.media.MediaStateMapper;

import kotlin.Unit;

import com.garlano.ituner.data.APISyncService;
import com.garlano.mytuner.dataprovider.api.DataProviderApi;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import com.garlano.ituner.preference.Preferences;

public final class StatisticsUpdateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final APISyncService apiService;


    public StatisticsUpdateAction(APISyncService service, Continuation completion) {
        super(2, completion);
        this.apiService = service;
    }

    public final Continuation create(Object value, Continuation completion) {
        return new StatisticsUpdateAction(this.apiService, completion);
    }

    public final Object invoke(Object p1, Object p2) {
        return ((StatisticsUpdateAction)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        Timber.d("updating statistics");
        int limit = APISyncService.LIMIT;
        RadioApplication instance = RadioApplication.instance;
        DaoSession daoSession;
        daoSession = RadioApplication.getInstance().getDaoSession();
        String sessionId = MediaStateMapper.sessionId;
        // A null session id is passed on as null, and the string preference lookup is given "" as
        // its default.
        DataProviderApi.updateStatistics(daoSession, sessionId == null ? null : sessionId,
                Preferences.getDeviceToken(),
                DatabaseManager.getStringPreference(RadioApplication.getInstance().getApplicationContext(),
                        2132018155, ""));
        // updateStatistics is called without a continuation, so it does not suspend here and the
        // whole update runs on the dispatcher that started this coroutine.
        return Unit.INSTANCE;
    }

}
