/*
 * Singleton zero-argument supplier that builds a new ViewModelFactory around a new TaggedHolder on
 * every invoke, passing 3 to both.
 */
package viewmodel

import functions.Supplier

import ui.ViewModelFactory

import app.cache.TaggedHolder

import constants.AdConstants

import kotlin.jvm.internal.Lambda

internal object ProviderFactory : Lambda<Any>(0), Supplier {
        override fun invoke(): Any {
            val holder = TaggedHolder(AdConstants.DEFAULT, 3)
            return ViewModelFactory(holder, 3)

    }
}
