package app.reflect

import java.lang.reflect.Method

/**
 * Holds reflected references to [Throwable] methods.
 */
internal object ThrowableReflection
{
    /**
     * The `addSuppressed(Throwable)` method of [Throwable], or `null`
     * when [Throwable] has no such method.
     */
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { it.name == "addSuppressed" && (it.parameterTypes.singleOrNull() == Throwable::class.java) }

    // Runs once, on first access to the object; Class.methods lists public methods only, inherited
    // ones included.
    init
    {
        // Looks up getSuppressed; the result is not kept.
        Throwable::class.java.methods
                .firstOrNull { it.name == "getSuppressed" }
    }
}
