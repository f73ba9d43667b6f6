/*
 * A LocationOutcome that carries one message string, stored as given.
 */
package app.location2;

public final class ErrorResult implements LocationOutcome {
        public final String message;

        public ErrorResult(String message) {
            this.message = message;
        }
    }
