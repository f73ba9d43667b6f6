/*
 * Outcome variant that carries the Throwable of a failed operation.
 */
package app.diagnostics2;

public final class Failure implements Outcome {
  public final Throwable cause;

  public Failure(Throwable th) {
    this.cause = th;
  }
}
