package com.garlano.mytuner.dataprovider.api;

import com.google.gson.annotations.SerializedName;

/**
 * One song of the Apple (iTunes) search: artist, title, cover, track id and preview address. EMPTY
 * stands for "nothing found".
 */
public class AppleSongMetadata {

    public static final AppleSongMetadata EMPTY = new AppleSongMetadata();

    @SerializedName("artistName")
    private String artist;
    @SerializedName("trackName")
    private String trackName;
    @SerializedName("artworkUrl100")
    private String artworkUrl;
    @SerializedName("trackId")
    private long trackId;
    @SerializedName("previewUrl")
    private String previewUrl;

    public String getArtist() {
        return artist != null ? artist : "";
    }

    public String getTrackName() {
        return trackName != null ? trackName : "";
    }

    public String getArtworkUrl() {
        return artworkUrl != null ? artworkUrl : "";
    }

    public long getTrackId() {
        return trackId;
    }

    public String getPreviewUrl() {
        return previewUrl != null ? previewUrl : "";
    }
}
