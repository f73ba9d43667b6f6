/*
 * Adapts a BalloonListener to FunctionAdapter; equality and hash follow the wrapped one-argument
 * function, so wrappers of equal listeners compare equal.
 */
package app.dialog

import balloon.BalloonListener
import kotlin.jvm.internal.FunctionAdapter

class FunctionWrapper(function: BalloonListener) : FunctionAdapter {
    val function: Function1<*, *> = function
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?): Boolean = other is FunctionWrapper && other is FunctionAdapter && function == other.getFunctionDelegate()
    override fun hashCode(): Int = function.hashCode()
}
