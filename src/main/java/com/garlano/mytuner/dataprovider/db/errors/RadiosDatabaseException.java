package com.garlano.mytuner.dataprovider.db.errors;

/**
 * The radios database could not be set up. code tells which step failed.
 */
public class RadiosDatabaseException extends RuntimeException {

    private final int code;

    public RadiosDatabaseException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
