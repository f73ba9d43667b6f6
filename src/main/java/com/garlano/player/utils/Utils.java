package com.garlano.player.utils;

import java.net.MalformedURLException;
import java.net.URL;

public final class Utils {

    private Utils() {
    }

    /**
     * True for an absolute URL with a scheme and a host, e.g. "http://host:8000/stream";
     * null, blank or relative values are rejected.
     */
    public static boolean validateUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        try {
            URL parsed = new URL(url);
            return parsed.getHost() != null && !parsed.getHost().isEmpty();
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
