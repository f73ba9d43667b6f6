package com.garlano.player.playlist.parser.pls;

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
import java.util.TreeMap;

/**
 * Shoutcast/Winamp PLS: "FileN=url" lines, with optional "TitleN=" and "LengthN=" lines.
 */
public class PLSPlaylistParser extends AbstractParser
{
    private static final Set<MediaType> SUPPORTED_TYPES = Collections.singleton(MediaType.audio("x-scpls"));

    @Override
    public Set<MediaType> getSupportedTypes()
    {
        return SUPPORTED_TYPES;
    }

    @Override
    public void parse(String encoding, InputStream input, Playlist list) throws IOException, JPlaylistParserException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        TreeMap<Integer, PlaylistEntry> entries = new TreeMap<>();
        boolean sawHeader = false;
        String line;
        while ((line = reader.readLine()) != null)
        {
            line = line.trim();
            if (line.equalsIgnoreCase("[playlist]")) {
                sawHeader = true;
                continue;
            }
            int eq = line.indexOf('=');
            if (eq <= 0) continue;
            String key = line.substring(0, eq).trim().toLowerCase();
            String value = line.substring(eq + 1).trim();
            String field;
            if (key.startsWith("file")) field = "uri";
            else if (key.startsWith("title")) field = "playlist_metadata";
            else if (key.startsWith("length")) field = "length";
            else continue;
            int index;
            try {
                index = Integer.parseInt(key.substring(field.equals("uri") ? 4 : field.equals("length") ? 6 : 5));
            } catch (NumberFormatException e) {
                continue;
            }
            PlaylistEntry entry = entries.get(index);
            if (entry == null) {
                entry = new PlaylistEntry();
                entries.put(index, entry);
            }
            entry.set(field, value);
        }
        input.close();
        if (!sawHeader && entries.isEmpty()) {
            throw new JPlaylistParserException("Not a PLS playlist");
        }
        for (Integer index : entries.keySet())
        {
            PlaylistEntry entry = entries.get(index);
            String uri = entry.get("uri");
            if (uri != null && Utils.validateUrl(uri))
            {
                entry.set("track", String.valueOf(index));
                list.add(entry);
            }
        }
    }
}
