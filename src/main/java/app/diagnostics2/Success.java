/*
 * Outcome variant that wraps the value of a completed operation as a plain Object.
 */
package app.diagnostics2;

public final class Success implements Outcome {
  public final Object value;

  public Success(Object obj) {
    this.value = obj;
  }
}
