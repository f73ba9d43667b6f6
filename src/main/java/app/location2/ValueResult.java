/*
 * A StatusCodes implementation that wraps any single object, including null, in a final field.
 */
package app.location2;

public final class ValueResult implements StatusCodes {
    public final Object value;

    public ValueResult(Object value) {
        this.value = value;
    }
}
