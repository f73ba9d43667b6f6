/*
 * Builds typed navigation arguments from a Bundle. The single argument, the Podcast under key
 * "argPodcast", is required and must not be null.
 */
package com.tordato.beldanex.screens.podcasts

import android.os.Bundle
import android.os.Parcelable

import com.garlano.mytuner.dataprovider.db.objects.Podcast

import java.io.Serializable

data class PodcastDetailFragmentArgs(
    val argPodcast: Podcast
) {

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PodcastDetailFragmentArgs {
            // Sets this class's loader so the bundle can restore the Podcast class when it reads
            // the value.
            bundle.classLoader = PodcastDetailFragmentArgs::class.java.classLoader
            val __argPodcast : Podcast?
            if (bundle.containsKey("argPodcast")) {
                // Checks the Podcast class itself, not the stored value, so the result is the same
                // for every bundle.
                if (Parcelable::class.java.isAssignableFrom(Podcast::class.java) ||
                    Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                    __argPodcast = bundle.get("argPodcast") as Podcast?
                } else {
                    throw UnsupportedOperationException(Podcast::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"argPodcast\" is missing and does not have an android:defaultValue")
            }
            // Catches a key that is present but holds null.
            if (__argPodcast == null) {
                throw IllegalArgumentException("Argument \"argPodcast\" is marked as non-null but was passed a null value.")
            }
            return PodcastDetailFragmentArgs(__argPodcast)
        }
    }
}
