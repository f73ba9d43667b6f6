package jobs;

import interstitial.InterstitialManager;

/**
 * Posted on the main thread after an interstitial was shown: preloads the next one. kind is the
 * caller's tag.
 */
public final class MainThreadTask implements Runnable {
    public final InterstitialManager manager;
    public final int kind;

    public MainThreadTask(InterstitialManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        synchronized (manager) {
            manager.reloadAll(false);
        }
    }
}
