/*
 * Supplies Room's shared-statement machinery with one of thirty fixed DELETE statements, chosen by
 * an integer kind that is set once at construction. Callers acquire the compiled statement, bind
 * the single placeholder where the chosen SQL has one, execute it, and release it. Kinds with no
 * placeholder empty the whole table.
 */
package app.radio.db;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

public final class DeleteQuery extends SharedSQLiteStatement {
    /**
     * Index into the switch in createQuery. Values 0 to 28 select a specific statement, and any
     * other value, negatives included, falls to the default that empties circuit.
     */
    public final int kind;

    public DeleteQuery(RoomDatabase database, int kind) { super(database); this.kind = kind; }

    // Each kind selects one fixed DELETE statement
    @Override
    public String createQuery() {
        // Example: kind 4 yields the radio delete limited to hardware_model = 1 rows below the
        // bound cutoff, so binding 500 removes such a row at 499 but keeps one at 500.
        switch (kind) {
            case 0: return "DELETE FROM radio WHERE add_program_reminder = ?";
            case 1: return "DELETE FROM radio WHERE add_event_reminder < ?";
            // IN (?) holds exactly one placeholder, so these kinds match a single bound value and
            // behave like an equality test.
            case 2: return "DELETE FROM radio WHERE add_event_reminder IN (?)";
            case 3: return "DELETE FROM radio";
            case 4: return "DELETE FROM radio WHERE hardware_model = 1 AND add_event_reminder < ?";
            case 5: return "DELETE FROM radio WHERE action_alarm_notification_dismiss = ?";
            case 6: return "DELETE FROM exceptions WHERE hardware_model = 1 AND add_event_reminder < ?";
            case 7: return "DELETE FROM exceptions WHERE action_alarm_notification_dismiss = ?";
            case 8: return "DELETE FROM exceptions WHERE add_program_reminder = ?";
            case 9: return "DELETE FROM exceptions WHERE add_event_reminder < ?";
            case 10: return "DELETE FROM exceptions WHERE add_event_reminder IN (?)";
            case 11: return "DELETE FROM exceptions";
            case 12: return "DELETE FROM navigation WHERE action_alarm_notification_dismiss = ?";
            case 13: return "DELETE FROM navigation WHERE add_program_reminder = ?";
            case 14: return "DELETE FROM navigation WHERE add_event_reminder < ?";
            case 15: return "DELETE FROM navigation WHERE add_event_reminder IN (?)";
            case 16: return "DELETE FROM navigation";
            case 17: return "DELETE FROM home_screen WHERE add_event_reminder < ?";
            case 18: return "DELETE FROM home_screen WHERE add_event_reminder IN (?)";
            case 19: return "DELETE FROM home_screen";
            case 20: return "DELETE FROM home_screen WHERE hardware_model = 1 AND add_event_reminder < ?";
            case 21: return "DELETE FROM home_screen WHERE action_alarm_notification_dismiss = ?";
            case 22: return "DELETE FROM home_screen WHERE add_program_reminder = ?";
            // ghd is filtered on its own ca column rather than on add_event_reminder.
            case 23: return "DELETE FROM ghd WHERE ca < ?";
            case 24: return "DELETE FROM ghd";
            case 25: return "DELETE FROM circuit WHERE action_alarm_notification_dismiss = ?";
            case 26: return "DELETE FROM circuit WHERE add_program_reminder = ?";
            case 27: return "DELETE FROM circuit WHERE add_event_reminder < ?";
            case 28: return "DELETE FROM circuit WHERE add_event_reminder IN (?)";
            default: return "DELETE FROM circuit";
        }
    }
}
