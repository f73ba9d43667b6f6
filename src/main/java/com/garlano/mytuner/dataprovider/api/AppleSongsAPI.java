package com.garlano.mytuner.dataprovider.api;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Looks a stream's "artist - title" up in the Apple (iTunes) song search, for the cover and
 * preview of the song that plays.
 */
public final class AppleSongsAPI {

    private static final String SEARCH_URL = "https://itunes.apple.com/search";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private AppleSongsAPI() {
    }

    private static class SearchResult {
        @SerializedName("results")
        List<AppleSongMetadata> results;
    }

    /**
     * The first song found for the text in the store of the given country, or null when none is
     * found. Network and server errors are thrown.
     */
    @Nullable
    public static AppleSongMetadata getSongInfo(String artistAndTrack, @Nullable String countryCode) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(SEARCH_URL).newBuilder()
                .addQueryParameter("term", artistAndTrack)
                .addQueryParameter("media", "music")
                .addQueryParameter("entity", "song")
                .addQueryParameter("limit", "1");
        if (countryCode != null && !countryCode.isEmpty()) {
            url.addQueryParameter("country", countryCode);
        }
        Request request = new Request.Builder().url(url.build()).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Song search failed: HTTP " + response.code());
            }
            SearchResult result = new Gson().fromJson(body.string(), SearchResult.class);
            if (result == null || result.results == null || result.results.isEmpty()) {
                return null;
            }
            return result.results.get(0);
        }
    }
}
