/*
 * Callback pair for ready and closed notifications, neither taking arguments.
 */
package listeners;

public interface LifecycleListener {
    void onClosed();
    void onReady();
}
