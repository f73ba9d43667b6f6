/*
 * ResultCode subtype whose shared OK instance holds code 1.
 */
package app.location2;

public final class SuccessState extends ResultCode {
    public static final SuccessState OK = new SuccessState(1);

    public SuccessState(int code) {
        super(code);
    }
}
