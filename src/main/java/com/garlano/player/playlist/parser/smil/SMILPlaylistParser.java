/*
 * Reads a SMIL playlist from a stream into a Playlist. parse hands the stream to parsePlaylist,
 * which joins every line into one string, closes the stream and passes the text to parseXML.
 * parseXML parses the text as an HTML body fragment and visits each audio element in document
 * order. It appends one entry with a URI and a track number for each URL that passes
 * Utils.validateUrl.
 */
package com.garlano.player.playlist.parser.smil;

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
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.SAXException;

public class SMILPlaylistParser extends AbstractParser
{
    private void parsePlaylist(InputStream input, Playlist list) throws IOException, JPlaylistParserException
    {
        // No charset is given, so the reader decodes with the platform default, and the encoding
        // argument of parse plays no part.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        String str = "";
        String line;
        while ((line = reader.readLine()) != null) str = str + line;
        input.close();
        parseXML(str, list);
    }
    private void parseXML(String source, Playlist list) throws JPlaylistParserException
    {
        Document doc = Jsoup.parseBodyFragment(source);
        // Only audio elements are selected, at any depth; other SMIL media elements yield no
        // entries.
        Elements elements = doc.select("audio");
        int numberOfFiles = 0;
        for (int i = 0; i < elements.size(); i++)
        {
            Element element = elements.get(i);
            // SMIL media elements carry their URL in src; href is read when there is no src.
            String href = element.hasAttr("src") ? element.attr("src") : element.attr("href");
            // With neither, the element's text is treated as the URL.
            if (href.isEmpty()) href = element.text();
            PlaylistEntry playlistEntry = new PlaylistEntry();
            // Invalid URLs are skipped without error and use no track number, so if the second of
            // three audio elements is invalid, the others get tracks 1 and 2.
            if (Utils.validateUrl(href.trim()))
            {
                playlistEntry.set("uri", href.trim());
                playlistEntry.set("track", String.valueOf(++numberOfFiles));
                list.add(playlistEntry);
            }
        }

    }

    @Override
    public void parse(String encoding, InputStream input, Playlist list) throws IOException, SAXException, JPlaylistParserException, JPlaylistParserException
    {
        parsePlaylist(input, list);
    }

    @Override
    public Set<MediaType> getSupportedTypes() {
        return null;
    }
}
