package com.garlano.mytuner.dataprovider.helpers;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Text helpers for searching names.
 */
public class StringHelpers {

    private static final Pattern COMBINING_MARKS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * Removes accents and other combining marks: "São Tomé" gives "Sao Tome". Null gives null.
     */
    public static String removeAccents(String text) {
        if (text == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return COMBINING_MARKS.matcher(decomposed).replaceAll("");
    }
}
