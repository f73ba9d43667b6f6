/*
 * Suspend lambda that reads the platform default WebView user agent for the repository's context
 * and yields it. It yields null instead when the value is blank or null, or when the lookup
 * throws. invoke copies the lambda through create with the given scope and runs its body at once.
 */
package app.radio;

import android.webkit.WebSettings;
import concurrent.CoroutineScope;
import continuation.SuspendLambda;
import core.Failure;
import core.ResultHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import reporting.ErrorReporter;
import text.StringUtils;
import util.CoroutineUtils;

public final class UserAgentLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final RepositoryImpl repositoryRef;

    public UserAgentLoader(RepositoryImpl repositoryRef, Continuation continuation) { super(2, continuation);
        this.repositoryRef = repositoryRef; }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UserAgentLoader) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object obj_result;
        RepositoryImpl this_wrapper = this.repositoryRef;
        try {
            String default_ua = WebSettings.getDefaultUserAgent(this_wrapper.context);
            // Blank strings are treated like null.
            obj_result = StringUtils.isNullOrBlank(default_ua) ? null : default_ua;
        } catch (Throwable e) {
            obj_result = new Failure(e);
        }
        // The outcome goes to ResultHandler.exceptionOrNull, and any exception it yields is
        // reported. A Failure is then replaced by null, so callers get either a non-blank string
        // or null.
        Throwable exception = ResultHandler.exceptionOrNull(obj_result);
        if (exception != null) {
            ErrorReporter.reportError(exception);
        }
        if (obj_result instanceof Failure) {
            obj_result = null;
        }
        return obj_result;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        UserAgentLoader obj = new UserAgentLoader( this.repositoryRef, continuation);
        obj.scope = scope;
        return obj;
    }
}
