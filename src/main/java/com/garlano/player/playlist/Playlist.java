package com.garlano.player.playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries a parser found, in document order.
 */
public class Playlist {

    private final List<PlaylistEntry> playlistEntries = new ArrayList<>();

    public void add(PlaylistEntry entry) {
        playlistEntries.add(entry);
    }

    public List<PlaylistEntry> getPlaylistEntries() {
        return playlistEntries;
    }
}
