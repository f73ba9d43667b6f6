/*
 * Holds a single shared constant, a default value of zero.
 */
package firebase.sessions;

public interface SessionConstants {
    public static final int DEFAULT_VALUE = 0;
}
