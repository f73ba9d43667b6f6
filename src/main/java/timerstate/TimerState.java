package timerstate;

/**
 * Ties a sleep timer row to the settings screen that shows it, so its clicks can open dialogs and
 * schedule the timer from that screen.
 */
public final class TimerState {

    public final int kind;
    /** The PreferencesFragment that shows the row. */
    public final Object fragment;
    /** The SleepTimerPreference of the row. */
    public final Object preference;

    public TimerState(int kind, Object fragment, Object preference) {
        this.kind = kind;
        this.fragment = fragment;
        this.preference = preference;
    }
}
