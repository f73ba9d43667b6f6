/*
 * Pairs a session id with the first session id, and exposes one SessionBackend created when the
 * class loads.
 */
package firebase.sessions;

public final class SessionInfo {
    public static final SessionBackend sharedInstance = new SessionBackend();
    public final String sessionId;
    public final String firstSessionId;

    public SessionInfo(String sessionId, String firstSessionId) {
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
    }
}
