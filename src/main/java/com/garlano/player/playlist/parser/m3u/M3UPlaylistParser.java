package com.garlano.player.playlist.parser.m3u;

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
import java.util.HashSet;
import java.util.Set;

/**
 * M3U and extended M3U: every line that is not a "#" comment is a URL; an "#EXTINF:length,title"
 * line names the URL after it.
 */
public class M3UPlaylistParser extends AbstractParser
{
    private static final Set<MediaType> SUPPORTED_TYPES = Collections.unmodifiableSet(new HashSet<>(
            java.util.Arrays.asList(MediaType.audio("x-mpegurl"), MediaType.audio("mpegurl"))));

    @Override
    public Set<MediaType> getSupportedTypes()
    {
        return SUPPORTED_TYPES;
    }

    @Override
    public void parse(String encoding, InputStream input, Playlist list) throws IOException, JPlaylistParserException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        String title = null;
        int track = 0;
        String line;
        while ((line = reader.readLine()) != null)
        {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#")) {
                if (line.toUpperCase().startsWith("#EXTINF:")) {
                    int comma = line.indexOf(',');
                    title = comma >= 0 ? line.substring(comma + 1).trim() : null;
                }
                continue;
            }
            if (Utils.validateUrl(line))
            {
                PlaylistEntry entry = new PlaylistEntry();
                entry.set("uri", line);
                entry.set("track", String.valueOf(++track));
                if (title != null) entry.set("playlist_metadata", title);
                list.add(entry);
            }
            title = null;
        }
        input.close();
    }
}
