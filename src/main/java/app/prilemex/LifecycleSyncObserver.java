package app.prilemex;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.coroutines.CoroutineLauncher;
import app.coroutines.DispatcherHolder;

/**
 * Launches a coroutine on every start and every stop of the observed lifecycle.
 */
public final class LifecycleSyncObserver implements DefaultLifecycleObserver {
    public final RadioApplication owner;

    public LifecycleSyncObserver(RadioApplication host) {
        this.owner = host;
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        // Each start launches a new coroutine; none launched earlier is cancelled here, so quick
        // start and stop cycles can overlap.
        CoroutineLauncher.launch(DispatcherHolder.INSTANCE, null, 0, new ConfigWaitCoroutine(this.owner, null), 3);
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        CoroutineLauncher.launch(DispatcherHolder.INSTANCE, null, 0, new ConfigWaitCoroutineAlt(this.owner, null), 3);
    }
}
