/*
 * Coroutine body that gives the OpenWrap SDK the app's store URL taken from
 * MediaStateMapper.STORE_URL, then registers a ConsentCallbackDispatcher of kind 6 on the owner's
 * consent manager. It runs through the SuspendLambda create/invoke pair, has no suspension point
 * and returns Unit.
 */
package app.prilemex;

import kotlinx.coroutines.CoroutineScope;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.ResultKt;
import app.consent.ConsentCallbackDispatcher;
import app.consent2.ConsentManager;
import app.media.MediaStateMapper;
import kotlin.Unit;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.net.URL;

public final class OpenWrapInfoJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RadioApplication owner;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new OpenWrapInfoJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((OpenWrapInfoJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RadioApplication instance = RadioApplication.instance;
        RadioApplication host = this.owner;
        // getClass() throws NullPointerException for a null owner before the SDK work begins.
        host.getClass();
        // The whole try block is guarded, including building java.net.URL. A null or malformed
        // STORE_URL makes the URL constructor throw; the error is recorded to Crashlytics and the
        // consent listener is still added.
        try {
            String STORE_URL = MediaStateMapper.STORE_URL;
            if (STORE_URL == null) {
                STORE_URL = null;
            }
            POBApplicationInfo pOBApplicationInfo = new POBApplicationInfo();
            // setApplicationInfo is reached only after the URL parses, so a bad URL means this job
            // never passes application info to OpenWrap.
            pOBApplicationInfo.setStoreURL(new URL(STORE_URL));
            OpenWrapSDK.setApplicationInfo(pOBApplicationInfo);
        } catch (Throwable error) {
            FirebaseCrashlytics.getInstance().recordException(error);
        }
        ConsentManager consentManager = this.owner.consentManager;
        if (consentManager == null) {
            consentManager = null;
        }
        consentManager.addListener(new ConsentCallbackDispatcher(6));
        return Unit.INSTANCE;
    }

    public OpenWrapInfoJob(RadioApplication host, Continuation continuation) {
        super(2, continuation);
        this.owner = host;
    }
}
