package com.garlano.player.playlist.parser;

import com.garlano.player.exception.JPlaylistParserException;
import com.garlano.player.mime.MediaType;
import com.garlano.player.playlist.Playlist;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * Reads one playlist format from a stream and adds its entries to a playlist.
 */
public interface Parser {

    Set<MediaType> getSupportedTypes();

    void parse(String uri, InputStream stream, Playlist playlist) throws IOException, SAXException,
            JPlaylistParserException;
}
