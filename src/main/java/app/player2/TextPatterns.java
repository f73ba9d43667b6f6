package app.player2;

import kotlin.text.Regex;

/**
 * Each match is exactly one character, so a run of spaces gives one match per character.
 */
public abstract class TextPatterns {
    // matches any whitespace or newline character
    public static final Regex WHITESPACE = new Regex("\\s|\\n");
}
