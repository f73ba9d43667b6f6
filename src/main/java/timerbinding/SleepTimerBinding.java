package timerbinding;

import android.view.View;

/**
 * The views of a sleep timer row: the start/stop button (owner), the duration button (data) and
 * the stop-time label (state).
 */
public final class SleepTimerBinding {

    public final int kind;
    public final View owner;
    public final View data;
    public final View state;

    public SleepTimerBinding(View owner, View data, View state, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.state = state;
    }
}
