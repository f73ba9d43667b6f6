package com.garlano.player.mime;

import java.util.Locale;

/**
 * A type/subtype pair such as video/x-ms-asf, compared case-insensitively.
 */
public final class MediaType {

    private final String type;
    private final String subtype;

    public MediaType(String type, String subtype) {
        this.type = type.trim().toLowerCase(Locale.ENGLISH);
        this.subtype = subtype.trim().toLowerCase(Locale.ENGLISH);
    }

    public static MediaType audio(String subtype) {
        return new MediaType("audio", subtype);
    }

    public static MediaType video(String subtype) {
        return new MediaType("video", subtype);
    }

    public static MediaType application(String subtype) {
        return new MediaType("application", subtype);
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaType)) return false;
        MediaType other = (MediaType) o;
        return type.equals(other.type) && subtype.equals(other.subtype);
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + subtype.hashCode();
    }

    @Override
    public String toString() {
        return type + "/" + subtype;
    }
}
