/*
 * Maps an Action to the simple name of its runtime class.
 */
package app.util.reflect

import app.actions.Action

object SimpleNameMapper : (Any) -> Any {
    override fun invoke(action: Any): Any {
        return (action as Action).javaClass.simpleName
    }
}
