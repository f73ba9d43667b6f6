package com.garlano.mytuner.dataprovider.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson models of the JSON bodies the radio API and the Metadata API answer with.
 * Every response carries an error code; 0 means success.
 */
public final class APIResponse {

    private APIResponse() {
    }

    /**
     * Fields common to every API answer.
     */
    public static class Base {
        @SerializedName("error_code")
        public int mErrorCode;

        @SerializedName("error_message")
        public String mErrorMessage;

        public boolean isSuccessful() {
            return mErrorCode == 0;
        }
    }

    /**
     * Answer of the Metadata API: one entry per radio id asked for.
     */
    public static class Metadata extends Base {
        @SerializedName("radios_metadata")
        public List<RadioMetadata> radiosMetadata;
    }

    /**
     * What a radio is playing now, as the Metadata API knows it.
     */
    public static class RadioMetadata {
        @SerializedName("radio_id")
        public long radioId;

        @SerializedName("artist_name")
        public String artistName;

        @SerializedName("track_name")
        public String trackName;

        @SerializedName("artwork_url_large")
        public String artworkUrlLarge;

        @SerializedName("metadata")
        public String metadata;

        @SerializedName("itunes_song_id")
        public long itunesSongId;

        @SerializedName("preview_url")
        public String previewUrl;

        @SerializedName("no_metadata_available")
        public boolean noMetadataAvailable;
    }

    /**
     * A podcast as the API lists it (search results and home tabs).
     */
    public static class APIPodcast {
        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;

        @SerializedName("artist")
        public String artist;

        @SerializedName("description")
        public String description;

        @SerializedName("image_url")
        public String imageUrl;

        public long getId() {
            return id;
        }
    }

    /**
     * Answer of the home tabs call.
     */
    public static class HomeTabs extends Base {
        @SerializedName("tabs")
        public List<HomeTab> mTabs;
    }

    /**
     * One tab of the home screen: its key (type), its title and the playables it shows.
     */
    public static class HomeTab {
        @SerializedName("key")
        public String mKey;

        @SerializedName("name")
        public String mName;

        @SerializedName("items")
        public List<HomeTabItem> mTabItems;
    }

    /**
     * One entry of a home tab; it holds either a radio id or a podcast.
     */
    public static class HomeTabItem {
        @SerializedName("radio_id")
        public Long mRadioId;

        @SerializedName("podcast")
        public APIPodcast mPodcast;
    }

    /**
     * Answer of the search call: the ids of the matching stations and the matching podcasts,
     * best first.
     */
    public static class Search extends Base {
        @SerializedName("search_uuid")
        public String mSearchUuid;

        @SerializedName("radios")
        public List<Long> mRadioIds;

        @SerializedName("podcasts")
        public List<APIPodcast> mPodcasts;
    }
}
