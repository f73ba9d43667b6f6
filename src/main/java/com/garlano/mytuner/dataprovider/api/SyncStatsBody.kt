/*
 * Holds one set of stats for Gson: the app codename and version, a device token, a user token that
 * defaults to empty, and five nullable lists of string-keyed records, each mapped to a snake_case
 * JSON key.
 */
package com.garlano.mytuner.dataprovider.api

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves null fields out by default, so a missing list produces no key.
 */
data class SyncStatsBody(
    @SerializedName("app_codename")
    val appCodename: String,
    @SerializedName("app_version")
    val appVersion: String,
    @SerializedName("device_token")
    val deviceToken: String,
    @SerializedName("user_token")
    val userToken: String? = "",
    @SerializedName("plays")
    val playbackStats: List<HashMap<String, Any>>?,
    @SerializedName("songs")
    val songStats: List<HashMap<String, Any>>?,
    @SerializedName("app_usage")
    val usageStats: List<HashMap<String, Any>>?,
    @SerializedName("podcasts")
    val podcastStats: List<HashMap<String, Any>>?,
    @SerializedName("volume_changes")
    val volumeChangeStats: List<HashMap<String, Any>>?
)
