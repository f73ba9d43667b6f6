package callbacks;

/**
 * Ties the alarm row to the settings screen that shows it, so its clicks can open the time picker
 * from that screen.
 */
public final class AlarmListener {

    public final int kind;
    /** The AlarmPreference of the row. */
    public final Object preference;
    /** The PreferencesFragment that shows the row. */
    public final Object fragment;

    public AlarmListener(int kind, Object preference, Object fragment) {
        this.kind = kind;
        this.preference = preference;
        this.fragment = fragment;
    }
}
