/*
 * Holds two unmodifiable lists: playlist file extensions with their leading dots, and the URI
 * schemes treated as streams.
 */
package playlist;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class StreamFormats implements FormatSpec {

    /** Playlist file extensions. */
    public static final List PLAYLIST_EXTENSIONS = Collections.unmodifiableList(
        Arrays.asList(new String[]{".m3u", ".pls", ".asx"})
    );

    /** URI schemes treated as streams. */
    public static final List STREAM_SCHEMES = Collections.unmodifiableList(
        Collections.singletonList("rtmp")
    );
}
