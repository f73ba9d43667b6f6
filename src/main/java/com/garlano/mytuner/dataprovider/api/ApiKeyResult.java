package com.garlano.mytuner.dataprovider.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the API key call. The key is null or empty when the server gave none.
 */
public final class ApiKeyResult extends APIResponse.Base {
    @SerializedName("api_key")
    private String key;

    public String getKey() {
        return key;
    }
}
