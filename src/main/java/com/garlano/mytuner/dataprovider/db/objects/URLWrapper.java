package com.garlano.mytuner.dataprovider.db.objects;

/**
 * The address of one stream, ready to hand to the player.
 */
public class URLWrapper {

    private final String mUrl;

    public URLWrapper(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
