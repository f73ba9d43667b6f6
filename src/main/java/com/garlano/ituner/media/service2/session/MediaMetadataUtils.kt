package com.garlano.ituner.media.service2.session

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.session.mapping.MediaServicePlayable
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio

/** Utils to convert between models and metadata */
object MediaMetadataUtils {
    /**
     * These private keys keep the raw playable values next to the standard display keys. Display
     * keys may hold track info instead, so fromMetadataToPlayable reads these to rebuild the
     * playable.
     */
    private const val EXTRA_PLAYABLE_TITLE = "tordato.media.metadata.PLAYABLE_TITLE"
    private const val EXTRA_PLAYABLE_SUBTITLE = "tordato.media.metadata.PLAYABLE_SUBTITLE"
    private const val EXTRA_PLAYABLE_ICON_URI = "tordato.media.metadata.PLAYABLE_ICON_URI"
    private const val EXTRA_PLAYABLE_IS_SEEKABLE = "tordato.media.metadata.PLAYABLE_IS_SEEKABLE"

    // METADATA TO OBJECT
    @JvmStatic
    fun fromMetadataToDisplayInfo(metadata: MediaMetadataCompat?): MediaServiceDisplayPlayable? {
        metadata ?: return null
        return MediaServiceDisplayPlayable(
            fromMetadataToId(metadata) ?: return null,
            metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE),
            metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE),
            metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI))
    }

    @JvmStatic
    fun fromMetadataToId(metadata: MediaMetadataCompat?): MediaServiceMediaId? {
        return MediaServiceMediaId.fromMediaId(metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
    }

    @JvmStatic
    fun fromMetadataToPlayable(metadata: MediaMetadataCompat?): MediaServicePlayable? {
        // Null metadata return null
        metadata ?: return null

        // Null mediaId returns null
        val mediaId = fromMetadataToId(metadata) ?: return null

        // All should be filled
        val title: String? = metadata.getString(EXTRA_PLAYABLE_TITLE)
        val subTitle: String? = metadata.getString(EXTRA_PLAYABLE_SUBTITLE)
        val iconUri: String? = metadata.getString(EXTRA_PLAYABLE_ICON_URI)
        // Metadata has no boolean type, so the flag is stored as 1 or 0. A missing key reads as 0,
        // meaning not seekable.
        val isSeekable = metadata.getLong(EXTRA_PLAYABLE_IS_SEEKABLE) != 0L
        val duration: Long = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
        // Track info is rebuilt only when the title, artist and art URI are all present. A partial
        // set gives null.
        val trackMetadata: MusicMetadata? = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.let { song ->
            val artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            val albumCoverUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)
            if (song != null && artist != null && albumCoverUrl != null) {
                MusicMetadata(artist, song, albumCoverUrl, null)
            } else {
                null
            }
        }

        // The title and subtitle come from the private keys, not the display keys. This gives back
        // the playable's own text even while a song is showing.
        return MediaServicePlayable(mediaId, title, subTitle, iconUri, isSeekable, duration, trackMetadata)
    }

    // OBJECT TO DISPLAY INFO
    @JvmStatic
    fun toDisplayInfo(context: Context, playable: Playable?, trackMetadata: MusicMetadata?): MediaServiceDisplayPlayable? {
        // Null playable returns null
        playable ?: return null

        val metadataDisplayTitle: String? = trackMetadata?.getDisplayString()
        // An empty or null track display string falls back to the playable's subtitle. The icon
        // likewise prefers the album cover.
        val subTitle: CharSequence = if (metadataDisplayTitle.isNullOrEmpty()) playable.getSubTitle(context) else metadataDisplayTitle

        return MediaServiceDisplayPlayable(
            MediaServiceMediaId.fromMediaId(playable.getMediaID()) ?: return null,
            playable.getTitle(context).toString(), subTitle.toString(),
            trackMetadata?.getAlbumCoverUrl() ?: playable.getImageURL(true))
    }


    // OBJECT TO METADATA
    /**
     * Build the metadata for given [Playable]
     *
     * This adds the [Playable] data for the id, titles, ...
     * And also the [MusicMetadata] data if any given
     *
     * @param playable the playable to use, if null return null
     * @param trackMetadata the metadata to use if any, if null the track values are left empty
     *
     * @return the built metadata
     */
    @JvmStatic
    fun toMetadata(
            context: Context,
            playable: Playable?,
            duration: Long? = null,
            trackMetadata: MusicMetadata? = null): MediaMetadataCompat? {
        // Null playable returns null
        playable ?: return null

        return this.toMetadata(context, MediaMetadataCompat.Builder(), playable, duration, trackMetadata).build()
    }

    /**
     * Update given [Builder] with given [Playable]
     *
     * This adds the [Playable] data for the id, titles, ...
     * And also the [MusicMetadata] data if any given
     *
     * @param builder the base metadata builder to use
     * @param playable the playable to use, if null clear all the playable values from [Builder] and return
     * @param trackMetadata the metadata to use if any, if null the track values are cleared
     *
     * @return given updated builder
     */
    @JvmStatic
    fun toMetadata(
            context: Context,
            builder: MediaMetadataCompat.Builder,
            playable: Playable?,
            duration: Long? = null,
            trackMetadata: MusicMetadata? = null): MediaMetadataCompat.Builder {
        // null playable, put empty values
        if (playable == null) {
            // All the clear values
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, null)
            // Every key the non-null branch writes is reset here. A reused builder then carries
            // nothing from the previous item.
            builder.putText(EXTRA_PLAYABLE_TITLE, null)
            builder.putText(EXTRA_PLAYABLE_SUBTITLE, null)
            builder.putString(EXTRA_PLAYABLE_ICON_URI, null)
            builder.putLong(EXTRA_PLAYABLE_IS_SEEKABLE, 0)
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, null)
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, null)
            builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, null)
            builder.putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, null)
            builder.putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, null)
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, null)

            return builder
        }

        // Define useful strings
        // Radios and missing durations use the unset duration value
        val streamDuration = if (playable is Radio) -9223372036854775807L else duration ?: -9223372036854775807L
        val playableTitle: CharSequence = playable.getTitle(context)
        val playableSubTitle: CharSequence = playable.getSubTitle(context)
        val playableUri: String? = playable.getImageURL(true)
        val song: String? = trackMetadata?.getSong()
        val artist: String? = trackMetadata?.getArtist()
        val albumCoverUrl: String? = trackMetadata?.getAlbumCoverUrl()

        // The display title is always the playable's title; track info only replaces the subtitle
        // and icon.
        val displayTitle: CharSequence = playableTitle
        val displaySubTitle: CharSequence? = when {
            trackMetadata == null -> playableSubTitle
            // A whitespace-only display string counts as missing here and falls back to the
            // playable subtitle.
            trackMetadata.getDisplayString().isNullOrBlank() -> playableSubTitle
            else -> trackMetadata.getDisplayString()
        }
        val displayIconUrl: String? = when {
            trackMetadata == null -> playableUri
            // A blank album cover URL falls back to the playable's image.
            trackMetadata.getAlbumCoverUrl().isNullOrBlank() -> playableUri
            else -> trackMetadata.getAlbumCoverUrl()
        }

        // Set the values
        // YOUR CUSTOM VALUES
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playable.getMediaID())
        builder.putText(EXTRA_PLAYABLE_TITLE, playableTitle)
        builder.putText(EXTRA_PLAYABLE_SUBTITLE, playableSubTitle)
        builder.putString(EXTRA_PLAYABLE_ICON_URI, playableUri)
        // Only podcast episodes are marked seekable; radios are live streams.
        builder.putLong(EXTRA_PLAYABLE_IS_SEEKABLE, if (playable is PodcastEpisode) 1L else 0L)
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, streamDuration)

        // TRACK METADATA
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, song)
        // With no track metadata these keys are written as null. That clears song data left on a
        // reused builder.
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
        builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, albumCoverUrl)


        // DISPLAY METADATA
        builder.putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, displayTitle)
        builder.putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, displaySubTitle)
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, displayIconUrl)

        return builder
    }
}
