/*
 * Constant holder whose only member is OK_CODE, equal to zero; implementers share it.
 */
package app.location2;

public interface StatusCodes {
    int OK_CODE = 0;
}
