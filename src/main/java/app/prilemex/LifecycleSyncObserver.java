/*
 * Lifecycle hook that launches one GlobalScope coroutine on each start and one on each stop. Each
 * coroutine calls waitForConfig or waitForConfigAlt, respectively, with the owning
 * RadioApplication.
 */
package app.prilemex;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class LifecycleSyncObserver implements DefaultLifecycleObserver {
    public final RadioApplication owner;

    public LifecycleSyncObserver(RadioApplication host) {
        this.owner = host;
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        // EmptyCoroutineContext adds nothing to GlobalScope's context. No Job is kept, so a later
        // stop does not cancel a coroutine launched here, and repeated starts each launch their
        // own.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> ConfigWaitCoroutineKt.waitForConfig(this.owner, completion));
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> ConfigWaitCoroutineAltKt.waitForConfigAlt(this.owner, completion));
    }
}
