/*
 * Supplies the SQL for a Room SharedSQLiteStatement, picking one fixed DELETE statement by the
 * kind given at construction. The same set of filters repeats across the settings, sequence and
 * store tables, and the caller binds each ? before running the statement.
 */
package app.playback2;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

public final class DeleteStatement extends SharedSQLiteStatement {
    public final int kind;

    public DeleteStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Kinds 0 to 4 delete from settings, 5 to 10 from sequence and 11 to 15 from store. Each ?
        // binds a single value, so IN (?) matches one value and not a list.
        switch (kind) {
            case 0: return "DELETE FROM settings WHERE action_alarm_notification_dismiss = ?";
            case 1: return "DELETE FROM settings WHERE add_program_reminder = ?";
            case 2: return "DELETE FROM settings WHERE add_event_reminder < ?";
            case 3: return "DELETE FROM settings WHERE add_event_reminder IN (?)";
            case 4: return "DELETE FROM settings";
            case 5: return "DELETE FROM sequence WHERE hardware_model = 1 AND add_event_reminder < ?";
            case 6: return "DELETE FROM sequence WHERE action_alarm_notification_dismiss = ?";
            case 7: return "DELETE FROM sequence WHERE add_program_reminder = ?";
            case 8: return "DELETE FROM sequence WHERE add_event_reminder < ?";
            case 9: return "DELETE FROM sequence WHERE add_event_reminder IN (?)";
            case 10: return "DELETE FROM sequence";
            case 11: return "DELETE FROM store WHERE hardware_model = 1 AND add_event_reminder < ?";
            case 12: return "DELETE FROM store WHERE action_alarm_notification_dismiss = ?";
            case 13: return "DELETE FROM store WHERE add_program_reminder = ?";
            case 14: return "DELETE FROM store WHERE add_event_reminder < ?";
            case 15: return "DELETE FROM store WHERE add_event_reminder IN (?)";
            // Any kind outside 0 to 15, negatives included, clears the whole store table.
            default: return "DELETE FROM store";
        }
    }
}
