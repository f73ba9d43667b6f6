/*
 * ResultCode subtype with two shared instances: FAILED holds code 2 and UNKNOWN holds code 0.
 * Other codes can be built directly.
 */
package app.location2;

public final class ErrorCodeState extends ResultCode {
    public static final ErrorCodeState FAILED = new ErrorCodeState(2);
    public static final ErrorCodeState UNKNOWN = new ErrorCodeState(0);

    public ErrorCodeState(int code) {
        super(code);
    }
}
