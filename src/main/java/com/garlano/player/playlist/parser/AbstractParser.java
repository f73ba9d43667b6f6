package com.garlano.player.playlist.parser;

/**
 * Base of the format parsers.
 */
public abstract class AbstractParser implements Parser {
}
