package com.garlano.player.exception;

/**
 * Thrown when a playlist document cannot be parsed into entries.
 */
public class JPlaylistParserException extends Exception {

    public JPlaylistParserException(String message) {
        super(message);
    }

    public JPlaylistParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
