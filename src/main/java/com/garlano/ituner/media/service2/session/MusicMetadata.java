/*
 * Holds one track's artist, song, album cover URL and the raw metadata string it was parsed from.
 * Equality and emptiness depend only on artist and song. A display line joins the two, but only
 * when both are non-empty.
 */
package com.garlano.ituner.media.service2.session;

import androidx.annotation.Nullable;

public class MusicMetadata {
    private final String artist;
    private final String song;
    private final String albumCoverUrl;

    private final String rawMetadata;

    public MusicMetadata(String artist, String song, String albumCoverUrl, String rawMetadata) {
        super();

        this.artist = artist;
        this.song = song;
        this.albumCoverUrl = albumCoverUrl;

        this.rawMetadata = rawMetadata;
    }

    /**
     * Null-aware comparison: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean stringEquals(String str1, String str2) {
        if(str1 == null && str2 == null) {
            return true;

        } else if(str1 == null) {
            return false;

        } else {
            return str1.equals(str2);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MusicMetadata) {
            MusicMetadata compared = (MusicMetadata) obj;

            // The cover URL and the raw metadata are ignored. Two updates with the same artist and
            // song but a different cover therefore count as equal.
            return stringEquals(this.artist, compared.artist)
                    && stringEquals(this.song, compared.song);

        } else {
            return false;
        }
    }

    @Nullable
    public String getAlbumCoverUrl() {
        return albumCoverUrl;
    }

    @Nullable
    public String getArtist() {
        return artist;
    }

    @Nullable
    public String getDisplayString() {
        if(isEmpty()) {
            return null;
        }

        // Example: artist "A" and song "B" give "A — B".
        return artist + " — " + song;
    }

    @Nullable
    public String getRawMetadata() {
        return rawMetadata;
    }

    @Nullable
    public String getSong() {
        return song;
    }

    /**
     * True if either field is null or empty, so a track that has an artist but no song counts as
     * empty.
     */
    public boolean isEmpty() {
        return artist == null || artist.isEmpty()
                || song == null || song.isEmpty();
    }
}
