package ads.appopen;

/**
 * Posted by AppOpenAdManager after every unit failed: starts the waterfall again. kind is the
 * caller's tag.
 */
public final class RetryTask implements Runnable {
    public final AppOpenAdManager manager;
    public final int kind;

    public RetryTask(AppOpenAdManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        manager.requestLoad();
    }
}
