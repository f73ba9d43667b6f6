/*
 * Holds shared Guava splitters on ':' and '*', plus a mutable parts list, a count and a position
 * that starts at zero.
 */
package app.mp4;

import com.google.common.base.Splitter;

import java.util.ArrayList;

public final class DelimiterState {
    public static final Splitter COLON_SPLITTER = Splitter.on(':');
    public static final Splitter STAR_SPLITTER = Splitter.on('*');
    public final ArrayList parts = new ArrayList();
    public int count;
    public int position = 0;
}
