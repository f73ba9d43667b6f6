/*
 * Reads an ASX playlist from a stream into a Playlist. parse passes the stream to parsePlaylist,
 * which reads it into one string and closes it. parseXML then finds each ref under an entry and
 * appends a PlaylistEntry for each URL that passes Utils.validateUrl.
 */
package com.garlano.player.playlist.parser.asx;

import com.garlano.player.exception.JPlaylistParserException;
import com.garlano.player.mime.MediaType;
import com.garlano.player.playlist.Playlist;
import com.garlano.player.playlist.PlaylistEntry;
import com.garlano.player.playlist.parser.AbstractParser;
import com.garlano.player.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Microsoft Advanced Stream Redirector.
 */
public class ASXPlaylistParser extends AbstractParser
{
    /**
     * A singleton set, so callers of getSupportedTypes cannot change it.
     */
    private static final Set<MediaType> SUPPORTED_TYPES = Collections.singleton(MediaType.video("x-ms-asf"));
    private void parsePlaylist(InputStream input, Playlist list) throws IOException, JPlaylistParserException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        String str = "";
        String line;
        while ((line = reader.readLine()) != null) str += line;
        // The stream is closed once fully read, so the caller cannot read from it afterwards.
        input.close();
        parseXML(str, list);
    }
    private void parseXML(String source, Playlist list) throws JPlaylistParserException
    {
        Document doc = Jsoup.parseBodyFragment(source);
        // A descendant selector: it matches every ref nested at any depth inside an entry, in
        // document order, and skips refs outside any entry.
        Elements elements = doc.select("entry ref");
        int numberOfFiles = 0;
        for (int i = 0; i < elements.size(); i++)
        {
            Element element = elements.get(i);
            String href = element.attr("href");
            // jsoup's attr returns an empty string for a missing attribute, so a ref with no href
            // falls back to its text content.
            if (href.isEmpty()) href = element.text();
            PlaylistEntry playlistEntry = new PlaylistEntry();
            if (Utils.validateUrl(href.trim()))
            {
                playlistEntry.set("uri", href.trim());
                // Track numbers count only accepted refs: if the second of three refs fails
                // validation, the other two get tracks 1 and 2.
                playlistEntry.set("track", String.valueOf(++numberOfFiles));
                list.add(playlistEntry);
            }
        }
    }

    @Override
    public Set<MediaType> getSupportedTypes()
    {
        return SUPPORTED_TYPES;
    }

    @Override
    public void parse(String encoding, InputStream input, Playlist list) throws IOException, JPlaylistParserException
    {
        parsePlaylist(input, list);
    }
}
