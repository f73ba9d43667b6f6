/*
 * Declares a single-method task whose execute call returns an untyped result.
 */
package app.task;

public interface Task2 {
    Object execute();
}
