/*
 * Adapts a DismissAction to FunctionAdapter; equality and hash follow the wrapped function, so
 * wrappers of equal actions compare equal.
 */
package app.dialog

import kotlin.jvm.internal.FunctionAdapter

class Function0Wrapper(function: DismissAction) : FunctionAdapter {
    val function: Function0<*> = function
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?): Boolean = other is Function0Wrapper && other is FunctionAdapter && function == other.getFunctionDelegate()
    override fun hashCode(): Int = function.hashCode()
}
