/*
 * Marker type shared by location results; EmptyLocationResult and ErrorResult implement it, with
 * no methods of their own.
 */
package app.location2;

public interface LocationOutcome {}
