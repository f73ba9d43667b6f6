/*
 * A Runnable whose run just calls dismiss on the AnimationHost it was built with.
 */
package app.dialog;

public final class DelegatingRunnable implements Runnable {
    public final AnimationHost host;

    public DelegatingRunnable(AnimationHost animationHost) {
        this.host = animationHost;
    }

    @Override
    public final void run() {
        this.host.dismiss();
    }
}
