package app.consent3

import android.content.Context

/**
 * Carries the context that the consent SDK's preferences are read with.
 */
class ContextHolder(val context: Context)
