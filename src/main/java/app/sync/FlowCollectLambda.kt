/*
 * Runs a LaunchChildrenScope built over the component's repository through CoroutineLauncher each
 * time it is invoked, ignoring the TaskScope argument.
 */
package app.sync

import app.ads.refresh.LaunchChildrenScope
import concurrency.CoroutineLauncher
import concurrency.TaskScope

class FlowCollectLambda(val component: MediaComponent) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        CoroutineLauncher.runInScope(LaunchChildrenScope(component.repository, null))
    }

}
