/*
 * WebView preference whose inherited url is a format string; the constructor fills it with the
 * device locale's tag, URL-encoded as UTF-8.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util3.LocaleTags;

public class SupportPreference extends WebViewPreference {
    public SupportPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used only if the encoding call throws.
        String country = "en_US";
        try {
            String urlencoded = URLEncoder.encode(LocaleTags.getLocaleTag(context.getResources().getConfiguration().locale), "utf-8");
            country = urlencoded;
        } catch (UnsupportedEncodingException ignored) { }
        url = String.format(url, country);
    }
}
