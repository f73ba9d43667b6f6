/*
 * A LocationOutcome that carries no data at all: no message, value or code.
 */
package app.location2;

public final class EmptyLocationResult implements LocationOutcome {
    }
