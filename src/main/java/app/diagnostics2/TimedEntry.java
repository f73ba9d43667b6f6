/*
 * Abstract entry that exposes a name plus a long timestamp and a long duration.
 */
package app.diagnostics2;

public abstract class TimedEntry {
  public abstract long getDuration();

  public abstract String getName();

  public abstract long getTimestamp();
}
