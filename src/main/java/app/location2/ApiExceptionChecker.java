/*
 * Returns true only for an ApiException whose status code is one of the five listed values; any
 * other throwable, including null, gives false.
 */
package app.location2;

import com.google.android.gms.common.api.ApiException;

import kotlin.collections.CollectionsKt;

public final class ApiExceptionChecker {
    public static boolean isRetryable(Throwable t) {
        if (!(t instanceof ApiException)) return false;
        return CollectionsKt.listOf(new Integer[]{8, 17, 19, 20, 22})
            .contains(((ApiException)t).getStatusCode());
    }
}
