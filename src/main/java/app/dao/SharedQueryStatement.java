/*
 * Supplies the SQL for reusable Room statements, where one class covers many fixed queries and the
 * index passed to the constructor picks which SQL createQuery returns. Room asks for the SQL when
 * it compiles the statement, and the superclass then reuses that compiled statement across acquire
 * and release. CountryDao relies on index 2.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

public final class SharedQueryStatement extends SharedSQLiteStatement {
    /**
     * Fixed for the life of the instance. Callers must bind exactly as many values as the chosen
     * SQL has placeholders: index 21 needs two, index 4 needs none.
     */
    public final int queryIndex;

    public SharedQueryStatement(RoomDatabase database, int queryIndex) {
        super(database);
        this.queryIndex = queryIndex;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Indices 0 to 4 target countries, indices 6, 7, 8, 10 and 12 target start, and indices 5,
        // 9, 11 and 13 to 15 target file. Any index above 28 or below 0 falls through to the
        // default state update, which takes two bindings.
        switch (this.queryIndex) {
            case 0: return "DELETE FROM countries WHERE action_alarm_notification_dismiss = ?";
            case 1: return "DELETE FROM countries WHERE add_program_reminder = ?";
            case 2: return "DELETE FROM countries WHERE add_event_reminder < ?";
            case 3: return "DELETE FROM countries WHERE add_event_reminder IN (?)";
            case 4: return "DELETE FROM countries";
            case 5: return "DELETE FROM file WHERE hardware_model = 1 AND add_favorite < ?";
            case 6: return "DELETE FROM start WHERE action_alarm_notification_dismiss = ?";
            case 7: return "DELETE FROM start WHERE add_program_reminder = ?";
            case 8: return "DELETE FROM start WHERE add_event_reminder < ?";
            case 9: return "DELETE FROM file WHERE action_alarm_notification_dismiss = ?";
            case 10: return "DELETE FROM start WHERE add_event_reminder IN (?)";
            case 11: return "DELETE FROM file WHERE add_program_reminder = ?";
            case 12: return "DELETE FROM start";
            case 13: return "DELETE FROM file WHERE alarm < ?";
            case 14: return "DELETE FROM file WHERE add_favorite IN (?)";
            case 15: return "DELETE FROM file";
            case 16: return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 17: return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 18: return "DELETE from WorkProgress where work_spec_id=?";
            case 19: return "DELETE FROM WorkProgress";
            case 20: return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 21: return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            // Sets the override to Long.MAX_VALUE only when the bound generation matches the row's
            // stored generation, so a mismatched generation updates nothing.
            case 22: return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 23: return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 24: return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            // Removes workspec rows in states 2, 3 or 5 only when no dependency row lists them as
            // the prerequisite of a work spec outside those states.
            case 25: return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 26: return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 27: return "UPDATE workspec SET stop_reason=? WHERE id=?";
            case 28: return "DELETE FROM workspec WHERE id=?";
            default: return "UPDATE workspec SET state=? WHERE id=?";
        }
    }
}
