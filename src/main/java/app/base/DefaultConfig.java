/*
 * Declares a final subclass that adds no members to its parent.
 */
package app.base;

public final class DefaultConfig extends a6.a_2 {
}
