/*
 * Adapts a (Any?) -> Any? callback to a LiveData Observer, passing each changed value to it and
 * exposing it as the function delegate.
 */
package app.browse

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionWrapper(val kind: Int, val callback: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter  {


    override fun onChanged(value: Any?) {
        callback.invoke(value)

    }

    override fun getFunctionDelegate(): Function<*> {
       return callback
    }

    override fun equals(other: Any?): Boolean {
        // Two wrappers are equal when their callbacks are equal, whatever their kind.
        val matches =
            other is Observer<*> && other is FunctionAdapter && (callback == other.getFunctionDelegate())
        return matches
    }

    override fun hashCode(): Int {
         return callback.hashCode()
    }

}
