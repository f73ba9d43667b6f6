/*
 * Navigation action that opens the podcast detail screen from the full search results, passing the
 * chosen podcast in a bundle under the "argPodcast" key.
 */
package com.tordato.beldanex.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.radios.nz.R
import java.io.Serializable

data class ActionSearchResultsFullFragmentToPodcastDetailFragment(
    val argPodcast: Podcast
) : NavDirections {
    override fun getActionId(): Int = R.id.action_searchResultsFullFragment_to_podcastDetailFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class that implements both is stored as a parcelable.
        // A class that implements neither makes this method throw.
        if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
            result.putParcelable("argPodcast", this.argPodcast as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
            result.putSerializable("argPodcast", this.argPodcast as Serializable)
        } else {
            throw UnsupportedOperationException(Podcast::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
}
