/*
 * Declares one callback that takes a Throwable and returns a boolean.
 */
package errors;

public interface ErrorHandler {
    boolean handle(Throwable th);
}
