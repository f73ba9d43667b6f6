// Stand-in for the Criteo publisher SDK, which no Maven registry serves.
package com.criteo.publisher;

public class CriteoInitException extends Exception {
    public CriteoInitException(String message) {
        super(message);
    }
}
