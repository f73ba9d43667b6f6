package app.splash;

import android.content.Context;

import app.prilemex.RadioApplication;
import app.database2.DatabaseManager;
import app.media.MediaStateMapper;

import kotlin.Unit;

import com.garlano.mytuner.dataprovider.api.ApiClient;
import com.garlano.mytuner.dataprovider.api.ApiKeyResult;
import com.garlano.mytuner.dataprovider.api.MetadataAPI;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.tordato.beldanex.R;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Fetches an API key when none is stored and saves it to preferences. A stored non-empty key skips
 * the network entirely. The key then sets up the metadata API, with the device token made on the
 * first run.
 */
public final class FetchApiKey extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashHost holder;

    public FetchApiKey(SplashHost apiKeyHolder, Continuation continuation) {
        super(2, continuation);
        holder = apiKeyHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchApiKey(holder, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        FetchApiKey task = (FetchApiKey) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body's result is discarded, and invoke always returns Unit.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value1) {
        ResultKt.throwOnFailure(value1);
        SplashHost holder = this.holder;
        RadioApplication radioApplication = RadioApplication.instance;
        String string2 = DatabaseManager.getStringPreference(RadioApplication.component().getApplicationContext(), R.string.api_key, "");
        // Only an empty stored key triggers a fetch.
        if (string2.length() == 0) {

            String domain = MediaStateMapper.defaultKey;

            Future<ApiKeyResult> apiKeyFuture = ApiClient.fetchApiKey(domain, ((RadioApplication) holder.settings).getVersionName());

            try {
                // Blocks the calling thread for up to 5000 ms. A timeout or failure is swallowed
                // by the catch below, which leaves the key empty so a later run fetches again.
                ApiKeyResult apiKeyResponse = apiKeyFuture != null
                        ? apiKeyFuture.get(5000L, TimeUnit.MILLISECONDS)
                        : null;

                String apiKey = apiKeyResponse != null ? apiKeyResponse.getKey() : null;

                // Null or empty keys are never saved.
                if (apiKey != null && !apiKey.isEmpty()) {
                    Context context = RadioApplication.component().getApplicationContext();
                    DatabaseManager.setStringPreference(context, R.string.api_key, apiKey);
                }
            } catch (Throwable ignored) {
            }
        }
        Context appContext = RadioApplication.component().getApplicationContext();
        // The device is known to the API by a token made once and kept in the settings.
        if (PreferencesHelpers.getDeviceToken(appContext).isEmpty()) {
            PreferencesHelpers.setDeviceToken(appContext, UUID.randomUUID().toString());
        }
        // The API key signs the requests of the metadata API (the song on air).
        String apiKey = DatabaseManager.getStringPreference(appContext, R.string.api_key, "");
        if (apiKey.length() != 0) {
            MetadataAPI.init(appContext, apiKey);
        }
        return Unit.INSTANCE;
    }
}
