/*
 * Fills a Playlist from a stream, chosen by url. When PlaylistTypeDetector yields a parser and the
 * url does not end in "m3u8", that parser reads the stream. Otherwise, or when the parser throws
 * JPlaylistParserException, the url itself is added as one playable entry. A final check adds that
 * url entry if the playlist is still empty. IOException and SAXException from the parser propagate
 * to the caller.
 */
package com.garlano.player.playlist.parser;

import android.util.Log;

import com.garlano.player.exception.JPlaylistParserException;
import com.garlano.player.playlist.Playlist;
import com.garlano.player.playlist.PlaylistEntry;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public class AutoDetectParser {

    /**
     * Builds the fallback entry with keys uri, track and playable. A null playlist adds nothing.
     */
    private void addEntryToPlaylist(Playlist playlist, String url) {
        if (playlist != null) {
            final PlaylistEntry entry = new PlaylistEntry();
            entry.set("uri", url);
            entry.set("track", "1");
            entry.set("playable", "1");

            playlist.add(entry);
        }
    }
    public void parse(String url, InputStream stream, Playlist playlist) throws IOException,
            SAXException, JPlaylistParserException {
        if (url == null) {
            throw new IllegalArgumentException("URI cannot be NULL");
        }
        if (stream == null) {
            throw new IllegalArgumentException("stream cannot be NULL");
        }

        // try to parse the document
        Parser parser = PlaylistTypeDetector.getParser(url);
        if (parser != null && !url.endsWith("m3u8")) {
            Log.e(this.getClass().getName(), "parser class: " +
                    parser.getClass().getName());

            try {
                parser.parse(url, stream, playlist);
            } catch (JPlaylistParserException e) {
                Log.e(this.getClass().getName(), e.getMessage());
                // After this fallback the playlist is non-empty, so the check below does not add a
                // second copy.
                addEntryToPlaylist(playlist, url);
            }
        }
        else {
            Log.e(this.getClass().getName(), "(parser == null || url.endsWith(\"m3u8\")); " +
                    "adding url to list");
            addEntryToPlaylist(playlist, url);
        }

        // Covers a parse that succeeded but produced no entries.
        if (playlist.getPlaylistEntries().isEmpty()) {
            addEntryToPlaylist(playlist, url);
        }
    }
}
