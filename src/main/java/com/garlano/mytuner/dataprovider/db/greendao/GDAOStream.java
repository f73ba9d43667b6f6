package com.garlano.mytuner.dataprovider.db.greendao;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One stream of a radio.
 */
public class GDAOStream {

    private Long id;
    private Long radio;
    private String url;
    private String params_json;

    public GDAOStream() {
    }

    public GDAOStream(Long id) {
        this.id = id;
    }

    public GDAOStream(Long id, Long radio, String url, String params_json) {
        this.id = id;
        this.radio = radio;
        this.url = url;
        this.params_json = params_json;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The address to play. The radio API that this build talks to (stubs/) serves stream addresses
     * as they are, so the stored url is the address.
     */
    public String deObfuscate() {
        return url;
    }

    public String getParams_json() {
        return params_json;
    }

    public void setParams_json(String params_json) {
        this.params_json = params_json;
    }

    /**
     * The stored query parameters of the stream, read from the JSON object in params_json, in the
     * order they were stored. Non-string values are given as their JSON text; an empty or null
     * column gives no parameters.
     */
    public List<Map.Entry<String, String>> getOrderedParamsJson() {
        List<Map.Entry<String, String>> result = new ArrayList<>();
        if (params_json == null || params_json.isEmpty()) {
            return result;
        }
        JsonElement parsed = JsonParser.parseString(params_json);
        if (!parsed.isJsonObject()) {
            return result;
        }
        for (Map.Entry<String, JsonElement> entry : parsed.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
            result.add(new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), text));
        }
        return result;
    }

}
