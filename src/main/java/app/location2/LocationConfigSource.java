package app.location2;

/**
 * Marker interface for location request settings. It declares no methods.
 */
public interface LocationConfigSource {}
