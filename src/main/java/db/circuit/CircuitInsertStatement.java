/*
 * Supplies the INSERT SQL and parameter binding for circuit rows to the EntityInsertionAdapter
 * base, with kind choosing the conflict rule; CircuitDao builds kind 0 for ignore and kind 1 for
 * replace. Both SQL strings list the same seven columns in the same order, and bindEntity fills
 * placeholders 1 to 7 in that order from a CircuitEntity. The first value passes through nullif(?,
 * 0), so an id of 0 is stored as NULL.
 */
package db.circuit;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.EntityInsertionAdapter;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import model.CircuitEntity;

public final class CircuitInsertStatement extends EntityInsertionAdapter {

    /**
     * Set once in the constructor; selects both the SQL text and the binding branch.
     */
    public final int kind;
    /**
     * Used only to reach its converter during binding.
     */
    public final CircuitDao owner;

    public CircuitInsertStatement(CircuitDao owner, TunesDatabase_Impl tunesDatabase_Impl, int k) {
        super(tunesDatabase_Impl);
        kind = k;
        this.owner = owner;
    }

    @Override
    public final String insertSql() {
        // Kind 0 ignores conflicting rows, any other kind replaces them.
        switch (kind) {
            case 0:
                return "INSERT OR IGNORE INTO `circuit` (`action_alarm_notification_dismiss`,`problem`,`add_event_reminder`,`computed`,`team_name`,`stopped`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `circuit` (`action_alarm_notification_dismiss`,`problem`,`add_event_reminder`,`computed`,`team_name`,`stopped`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bindEntity(SupportSQLiteStatement stmt, Object item) {
        int currentKind = kind;
        CircuitEntity circuit = (CircuitEntity) item;

        switch (currentKind) {
            case 0:
                {
                    // The SQL wraps this placeholder in nullif(?, 0), so id 0 is stored as NULL
                    // while id 42 is stored as 42.
                    stmt.bindLong(1, circuit.id);
                    stmt.bindLong(2, circuit.problem);
                    stmt.bindLong(3, circuit.eventReminder);
                    owner.converter.getClass();
                    // Stored as the option's index, the integer CircuitDao later uses as a
                    // position into [NONE, ONE].
                    stmt.bindLong(4, circuit.computed.index);
                    String teamName = circuit.teamName;
                    // Null strings go through bindNull rather than being passed to bindString.
                    if (teamName == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, teamName);
                    }
                    String stopped = circuit.stopped;
                    if (stopped == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, stopped);
                    }
                    String programReminder = circuit.programReminder;
                    if (programReminder == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, programReminder);
                    }

                    return;
                }
            default:
                {
                    // Binds exactly as kind 0 does; only the SQL text differs between kinds.
                    stmt.bindLong(1, circuit.id);
                    stmt.bindLong(2, circuit.problem);
                    stmt.bindLong(3, circuit.eventReminder);
                    owner.converter.getClass();
                    stmt.bindLong(4, circuit.computed.index);
                    String teamName = circuit.teamName;
                    if (teamName == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, teamName);
                    }

                    String stopped = circuit.stopped;
                    if (stopped == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, stopped);
                    }

                    String programReminder = circuit.programReminder;
                    if (programReminder == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, programReminder);
                    }

                    return;
                }
        }      
    }
}
