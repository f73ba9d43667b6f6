/*
 * Builds the navigation action from the search screen to the podcast detail screen, with the
 * chosen podcast as its only argument. The private constructor leaves the companion factory as the
 * only way to get the action, and getArguments packs the podcast into a Bundle.
 */
package com.tordato.beldanex.screens.search

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.radios.nz.R
import java.io.Serializable

class SearchFragmentDirections private constructor() {
  private data class ActionSearchFragmentToPodcastDetailFragment(
    val argPodcast: Podcast
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_searchFragment_to_podcastDetailFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tried before Serializable, both under the key argPodcast; a Podcast class
      // implementing neither throws.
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

  companion object {
    public fun actionSearchFragmentToPodcastDetailFragment(argPodcast: Podcast): NavDirections =
        ActionSearchFragmentToPodcastDetailFragment(argPodcast)
  }
}
