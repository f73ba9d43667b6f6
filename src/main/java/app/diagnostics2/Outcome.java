package app.diagnostics2;

/**
 * Result of an operation: a Success holding its value or a Failure holding the thrown error.
 */
public interface Outcome<T> {}
