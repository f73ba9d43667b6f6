package app.lifecycle

import androidx.lifecycle.LifecycleOwner

import app.defaults.DefaultActions

/**
 * Runs [action] depending on [kind]: 0 attaches an [ActionObserver] for it to the
 * owner's lifecycle, 1 runs it and ignores the argument, any other kind returns its result.
 */
class LifecycleAction(
    @JvmField val action: () -> Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    /**
     * The no-argument form uses kind 2, so invoke returns whatever DefaultActions.fallback
     * returns.
     */
    constructor() : this(DefaultActions.fallback, 2)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // A null arg skips attaching, but a non-null arg that is not a LifecycleOwner
                // throws ClassCastException.
                val owner = arg as LifecycleOwner?
                owner?.lifecycle?.a(ActionObserver(action))
                // Kinds 0 and 1 always return Unit, never the action's result.
                return Unit
            }
            1 -> {
                action()
                return Unit
            }
            else -> return action()
        }
    }
}
