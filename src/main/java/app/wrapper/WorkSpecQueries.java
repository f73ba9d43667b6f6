/*
 * Supplies the SQL for one fixed Room update or delete statement, chosen by an index given at
 * construction, so a single class can serve every shared statement. Room's SharedSQLiteStatement
 * calls createQuery to obtain the text it compiles and reuses for this instance.
 */
package app.wrapper;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class WorkSpecQueries extends SharedSQLiteStatement {
   /**
    * Fixed per instance, so each instance always yields the same SQL.
    */
   public final int queryIndex;

   public WorkSpecQueries(RoomDatabase database, int queryIndex) {
      super(database);
      this.queryIndex = queryIndex;
   }

   public final String createQuery() {
      switch (this.queryIndex) {
         case 0:
            // Cancels a spec: a row in state 1 gets stop_reason 1, any other row gets -256, and
            // every matched row moves to state 5.
            return "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?";
         case 1:
            // Incrementing inside SQL avoids a separate read of the current count.
            return "UPDATE workspec SET period_count=period_count+1 WHERE id=?";
         case 2:
            // Parameters bind in order: the output value first, then the id.
            return "UPDATE workspec SET output=? WHERE id=?";
         case 3:
            return "UPDATE workspec SET last_enqueue_time=? WHERE id=?";
         case 4:
            return "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?";
         case 5:
            return "DELETE FROM worktag WHERE work_spec_id=?";
         case 6:
            return "DELETE FROM dub WHERE hardware_model = 1 AND add_event_reminder < ?";
         case 7:
            return "DELETE FROM dub WHERE action_alarm_notification_dismiss = ?";
         case 8:
            return "DELETE FROM dub WHERE add_program_reminder = ?";
         case 9:
            return "DELETE FROM dub WHERE add_event_reminder < ?";
         case 10:
            // The IN list has one placeholder, so only one value can be bound per execution.
            return "DELETE FROM dub WHERE add_event_reminder IN (?)";
         case 11:
            // No WHERE clause: every row of the table is deleted.
            return "DELETE FROM dub";
         case 12:
            return "DELETE FROM traffic WHERE add_event_reminder IN (?)";
         case 13:
            return "DELETE FROM traffic";
         case 14:
            return "DELETE FROM equalizer WHERE action_alarm_notification_dismiss = ?";
         case 15:
            return "DELETE FROM equalizer WHERE add_program_reminder = ?";
         case 16:
            return "DELETE FROM equalizer WHERE add_event_reminder < ?";
         case 17:
            return "DELETE FROM equalizer WHERE add_event_reminder IN (?)";
         case 18:
            return "DELETE FROM equalizer";
         case 19:
            return "DELETE FROM traffic WHERE hardware_model = 1 AND add_event_reminder < ?";
         case 20:
            return "DELETE FROM equalizer WHERE hardware_model = 1 AND add_event_reminder < ?";
         case 21:
            return "DELETE FROM traffic WHERE action_alarm_notification_dismiss = ?";
         case 22:
            return "DELETE FROM traffic WHERE add_program_reminder = ?";
         case 23:
            return "DELETE FROM traffic WHERE add_event_reminder < ?";
         case 24:
            return "DELETE FROM suppress WHERE hardware_model = 1 AND add_event_reminder < ?";
         case 25:
            return "DELETE FROM suppress WHERE action_alarm_notification_dismiss = ?";
         case 26:
            return "DELETE FROM suppress WHERE add_program_reminder = ?";
         case 27:
            return "DELETE FROM suppress WHERE add_event_reminder < ?";
         case 28:
            return "DELETE FROM suppress WHERE add_event_reminder IN (?)";
         // Any index outside 0 to 28, negatives included, falls here and yields an unconditional
         // delete of every suppress row.
         default:
            return "DELETE FROM suppress";
      }
   }
}
