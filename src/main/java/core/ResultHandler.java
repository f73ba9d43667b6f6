package core;

import kotlin.Result;

/**
 * Reads a result held as an object the Kotlin way: a Result.Failure carries the exception, any
 * other value is a success.
 */
public final class ResultHandler {

    private ResultHandler() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
