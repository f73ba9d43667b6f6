/*
 * Adapts MediaPlayer completion events to one of two targets chosen by type at construction: a
 * Kotlin Function0 run with no arguments, or an f8_2 object passed to f8_2.a together with the
 * finished player.
 */
package media.player;

import android.media.MediaPlayer;

import kotlin.jvm.functions.Function0;

import com.inmobi.media.f8_2;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final Object target;
    public final int type;
    
    public PlayerCompletionListener(Object object, int k) {
        type = k;
        target = object;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Type 0 wraps a plain callback; any other type forwards to the InMobi handler.
        int currentType = type;
        if (currentType != 0) {
            f8_2.a((f8_2) target, mediaPlayer);
        } else {
            ((Function0) target).invoke();
        }
    }
}
