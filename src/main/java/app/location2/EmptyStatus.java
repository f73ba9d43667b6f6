/*
 * A StatusCodes implementation with no state; it gets only the OK_CODE constant.
 */
package app.location2;

public final class EmptyStatus implements StatusCodes {
    }
