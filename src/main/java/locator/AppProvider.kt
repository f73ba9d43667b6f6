package locator

import android.app.Application

/**
 * Hands the application to code that has no context of its own; set once at start.
 */
object AppProvider {

    private var supplier: (() -> Application)? = null

    @JvmStatic
    fun init(supplier: () -> Application) {
        this.supplier = supplier
    }

    @JvmStatic
    fun get(): Application = checkNotNull(supplier) { "AppProvider.init was not called" }()
}
