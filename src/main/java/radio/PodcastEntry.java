package radio;

import com.garlano.mytuner.dataprovider.api.APIResponse;

/**
 * A podcast entry of a home tab. Equality and hash depend only on the podcast object, like
 * RadioData's on its id.
 */
public final class PodcastEntry implements GenreConverter {
    public final APIResponse.APIPodcast podcast;

    public PodcastEntry(APIResponse.APIPodcast podcast) {
        this.podcast = podcast;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PodcastEntry)) {
            return false;
        } else {
            PodcastEntry entry = (PodcastEntry) other;
            return this.podcast == null ? entry.podcast == null : this.podcast.equals(entry.podcast);
        }
    }

    public int hashCode() {
        return this.podcast == null ? 0 : this.podcast.hashCode();
    }

    public String toString() {
        return "PodcastEntry(podcast=" + this.podcast + ')';
    }
}
