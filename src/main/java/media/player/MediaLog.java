/*
 * Holds one log tag constant, the simple name of ViewHolder.
 */
package media.player;

public abstract class MediaLog {

    public static final String TAG = ViewHolder.class.getSimpleName();
}
