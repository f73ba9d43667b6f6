package app.mp4;

import Bc.v_2;

import java.util.ArrayList;

/**
 * The splitters are shared statics. parts, count and position are per-instance and mutable, with
 * position starting at 0.
 */
public final class DelimiterState {
    public static final v_2 COLON_SPLITTER = v_2.d(':');
    public static final v_2 STAR_SPLITTER = v_2.d('*');
    public final ArrayList parts = new ArrayList();
    public int count;
    public int position = 0;
}
