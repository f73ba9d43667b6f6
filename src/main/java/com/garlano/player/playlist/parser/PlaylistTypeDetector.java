package com.garlano.player.playlist.parser;

import com.garlano.player.playlist.parser.asx.ASXPlaylistParser;
import com.garlano.player.playlist.parser.m3u.M3UPlaylistParser;
import com.garlano.player.playlist.parser.pls.PLSPlaylistParser;
import com.garlano.player.playlist.parser.smil.SMILPlaylistParser;

import java.util.Locale;

/**
 * Picks a parser from the extension of the URL's path, ignoring any query or fragment.
 */
public final class PlaylistTypeDetector {

    private PlaylistTypeDetector() {
    }

    /**
     * Null when the extension is not a known playlist format, e.g. for a direct ".mp3" stream.
     */
    public static Parser getParser(String url) {
        if (url == null) {
            return null;
        }
        String path = url.toLowerCase(Locale.ENGLISH);
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);

        if (path.endsWith(".pls")) {
            return new PLSPlaylistParser();
        } else if (path.endsWith(".m3u") || path.endsWith(".m3u8")) {
            return new M3UPlaylistParser();
        } else if (path.endsWith(".asx") || path.endsWith(".wax") || path.endsWith(".wvx")) {
            return new ASXPlaylistParser();
        } else if (path.endsWith(".smil") || path.endsWith(".smi")) {
            return new SMILPlaylistParser();
        }
        return null;
    }
}
