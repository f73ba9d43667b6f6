/*
 * Base for result states; each holds one integer code that is fixed at construction.
 */
package app.location2;

public abstract class ResultCode {
    public final int code;

    public ResultCode(int code) {
        this.code = code;
    }
}
