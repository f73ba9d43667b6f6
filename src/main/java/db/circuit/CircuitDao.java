/*
 * Reads and writes rows of the SQLite table circuit for a TunesDatabase_Impl through Room's
 * low-level query and statement APIs. Each write goes through a CircuitInsertStatement adapter
 * (ignore or replace on conflict), an EntityUpdateAdapter, a shared DeleteQuery statement, or a
 * DELETE built per call, inside begin, setTransactionSuccessful and endTransaction, so a thrown
 * exception rolls it back. getCircuits, getCircuitById and findClosestCircuit map cursor rows to
 * CircuitEntity with the same column steps, turning the stored computed integer into
 * IndexedOption.NONE or ONE by position. Four methods only wrap one of these reads, or BaseDao's
 * getCircuitInTransaction, in a transaction.
 */
package db.circuit;

import app.dao.BaseDao;

import app.database.update.EntityUpdateAdapter;

import app.entity.Entity;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomSQLiteQuery;

import app.util.ArrayUtils;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import androidx.room.util.CursorUtil;


import androidx.room.util.StringUtil;

import option.IndexedBase;
import option.IndexedOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.converter.GenreConverter;

import app.base.Item;

import app.util.IdList;

import app.dao.CacheAdapter;

import app.radio.db.DeleteQuery;

import model.CircuitEntity;

public final class CircuitDao extends BaseDao {

    /**
     * Only getClass is called on it here, just before each computed value is converted or bound;
     * the conversion itself is written inline.
     */
    public final GenreConverter converter;
    /**
     * Kind 0 adapter, INSERT OR IGNORE, used by insertOne and insertAll.
     */
    public final CircuitInsertStatement insertIgnoreAdapter;
    /**
     * Kind 1 adapter, INSERT OR REPLACE, used by insertOrReplace.
     */
    public final CircuitInsertStatement insertReplaceAdapter;
    /**
     * Used by delete to remove a single CircuitEntity.
     */
    public final EntityUpdateAdapter deleteAdapter;
    /**
     * The one kept shared statement; deleteById acquires it, binds the id at placeholder 1 and
     * releases it.
     */
    public final DeleteQuery deleteByLimitStatement;
    public final TunesDatabase_Impl database;

    /**
     * Passes itself to both insert adapters, which read its converter while binding.
     */
    public CircuitDao(TunesDatabase_Impl tunesDatabase) {
        converter = new GenreConverter(23);
        database = tunesDatabase;
        insertIgnoreAdapter = new CircuitInsertStatement(this, database, 0);
        insertReplaceAdapter = new CircuitInsertStatement(this, database, 1);
        // Created but not kept.
        new CacheAdapter(database, 16);
        deleteAdapter = new EntityUpdateAdapter(this, database, 8);
        new DeleteQuery(database, 25);
        new DeleteQuery(database, 26);
        deleteByLimitStatement = new DeleteQuery(database, 27);
        new DeleteQuery(database, 28);
        new DeleteQuery(database, 29);
    }

    @Override
    public final int deleteById(long id) {
        // Room's check that this blocking call is not running inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        final SharedSQLiteStatement statementHolder = deleteByLimitStatement;
        // Borrowed from the shared statement; the finally block hands it back so the next caller
        // can reuse it.
        SupportSQLiteStatement stmt = statementHolder.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows changed, which becomes the result.
            int updated = stmt.executeUpdateDelete();
            // Without this mark endTransaction rolls back, so it has to follow a successful update
            // and precede the finally block.
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            // Both steps sit in finally, so endTransaction and then statementHolder.release run whether
            // or not the delete throws.
            this.database.endTransaction();
            statementHolder.release(stmt);
        }
    }

    @Override
    public final List insertAll(List list) {
        database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        IdList ids;
        try {
            // The ignore adapter skips rows that clash with an existing key instead of overwriting
            // them; if insertion throws, the transaction ends unmarked and the whole batch rolls
            // back.
            ids = insertIgnoreAdapter.insertAndReturnIds(list);
            database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return ids;
    }

    @Override
    public final long insertOne(Entity entity) {
        CircuitEntity circuit = (CircuitEntity) entity;
        database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long rowId;
        try {
            // An id of 0 is written as NULL through the adapter's nullif(?, 0).
            rowId = insertIgnoreAdapter.insertAndReturnId(circuit);
            database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return rowId;
    }

    @Override
    public final List getCircuits(int limit) {
        // One bind argument, so the limit goes to placeholder 1.
        final RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("SELECT * FROM circuit LIMIT ?", 1);
        queryStatement.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        // The null argument means no cancellation signal.
        final Cursor query = database.query(queryStatement, null);
        try {
            // Indexes are looked up by name once per query and throw if the result lacks a column.
            final int actionIndex = CursorUtil.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            final int problemIndex = CursorUtil.getColumnIndexOrThrow(query, "problem");
            final int reminderIndex = CursorUtil.getColumnIndexOrThrow(query, "add_event_reminder");
            final int computedIndex = CursorUtil.getColumnIndexOrThrow(query, "computed");
            final int teamNameIndex = CursorUtil.getColumnIndexOrThrow(query, "team_name");
            final int stoppedIndex = CursorUtil.getColumnIndexOrThrow(query, "stopped");
            final int programReminderIndex = CursorUtil.getColumnIndexOrThrow(query, "add_program_reminder");
            // Capacity comes from the row count so the list does not need to grow.
            ArrayList circuits = new ArrayList(query.getCount());

            while (query.moveToNext()) {
                long id = query.getLong(actionIndex);
                long problem = query.getLong(problemIndex);
                long eventReminder = query.getLong(reminderIndex);
                int computedPosition = query.getInt(computedIndex);
                converter.getClass();
                // The stored integer picks a position in [NONE, ONE]: 0 gives NONE, 1 gives ONE;
                // any other stored value falls outside this two-element list.
                IndexedBase computed = (IndexedBase) ArrayUtils.asList(new IndexedBase[]{IndexedOption.NONE, IndexedOption.ONE}).get(computedPosition);
                String teamName;
                // NULL text columns are kept as null instead of being read with getString.
                if (query.isNull(teamNameIndex)) {
                    teamName = null;
                } else {
                    teamName = query.getString(teamNameIndex);
                }

                String stopped;
                if (query.isNull(stoppedIndex)) {
                    stopped = null;
                } else {
                    stopped = query.getString(stoppedIndex);
                }

                String programReminder;
                if (query.isNull(programReminderIndex)) {
                    programReminder = null;
                } else {
                    programReminder = query.getString(programReminderIndex);
                }

                CircuitEntity circuit = new CircuitEntity(id, problem, eventReminder, computed, teamName, stopped, programReminder);
                circuits.add(circuit);
            }

            return circuits;
        } finally {
            // The cursor is closed before the query object goes back to Room's pool, on normal
            // return and on exception alike.
            query.close();
            queryStatement.release();
        }
    }

    @Override
    public final Entity getCircuitById(long id) {
        // IN with a single placeholder matches exactly the bound id.
        RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("SELECT * FROM circuit WHERE action_alarm_notification_dismiss IN (?)", 1);
        queryStatement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        CircuitEntity circuit = null;
        final Cursor cursor = database.query(queryStatement, null);

        try {
            final int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int problemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "problem");
            final int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int computedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "computed");
            final int teamNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            final int stoppedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stopped");
            final int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // An empty result leaves circuit null, which is returned; only the first row is read.
            if (cursor.moveToFirst()) {
                long circuitId = cursor.getLong(actionIndex);
                long problem = cursor.getLong(problemIndex);
                long eventReminder = cursor.getLong(reminderIndex);
                int computedPosition = cursor.getInt(computedIndex);
                converter.getClass();
                // Same position lookup as in getCircuits.
                IndexedBase computed = (IndexedBase) ArrayUtils.asList(new IndexedBase[]{IndexedOption.NONE, IndexedOption.ONE}).get(computedPosition);
                String teamName;
                if (cursor.isNull(teamNameIndex)) {
                    teamName = null;
                } else {
                    teamName = cursor.getString(teamNameIndex);
                }

                String stopped;
                if (cursor.isNull(stoppedIndex)) {
                    stopped = null;
                } else {
                    stopped = cursor.getString(stoppedIndex);
                }

                String programReminder;
                if (cursor.isNull(programReminderIndex)) {
                    programReminder = null;
                } else {
                    programReminder = cursor.getString(programReminderIndex);
                }

                circuit = new CircuitEntity(circuitId, problem, eventReminder, computed, teamName, stopped, programReminder);
            }

            return circuit;
        } finally {
            cursor.close();
            queryStatement.release();
        }
    }

    @Override
    public final int getCountById(long l) {
        return 0;
    }

    @Override
    public final List getCircuitsLimited(int n) {
        // Runs getCircuits inside a transaction; getCircuits does its own guard check and cursor
        // cleanup.
        database.beginTransaction();

        List circuits;
        try {
            circuits = getCircuits(n);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return circuits;
    }

    @Override
    public final Entity fetchClosestCircuit(long l, String str) {
        // Wraps findClosestCircuit in a transaction; the result is null when the table has no
        // rows.
        database.beginTransaction();

        CircuitEntity circuit;
        try {
            circuit = findClosestCircuit(l);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return circuit;
    }

    @Override
    public final long insertOrReplace(Entity entity) {
        CircuitEntity circuit = (CircuitEntity) entity;
        database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long rowId;
        try {
            // Under SQLite's OR REPLACE, a row that clashes on a unique key is removed and the new
            // one inserted.
            rowId = insertReplaceAdapter.insertAndReturnId(circuit);
            database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return rowId;
    }

    @Override
    public final int deleteByIds(ArrayList list) {
        database.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder().append("DELETE FROM circuit WHERE action_alarm_notification_dismiss IN (");
        // Placeholders are sized to the list, e.g. ids [5, null, 9] give IN (?,?,?) with 5, NULL
        // and 9 bound at positions 1, 2 and 3.
        StringUtil.appendPlaceholders(stringBuilder, list.size());
        stringBuilder.append(")");
        SupportSQLiteStatement stmt = database.compileStatement(stringBuilder.toString());
        int position = 1;

        Iterator iterator;
        // SQLite placeholders are 1-based, so position starts at 1 and advances with each element.
        for (iterator = list.iterator(); iterator.hasNext(); ++position) {
            Long id = (Long) iterator.next();
            if (id == null) {
                // A null id is bound as NULL, which under SQL comparison matches no row.
                stmt.bindNull(position);
            } else {
                stmt.bindLong(position, id);
            }
        }

        // The statement is compiled and bound before the transaction begins; only execution runs
        // inside it.
        database.beginTransaction();

        int deleted;
        try {
            int updated = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            deleted = updated;
        } finally {
            this.database.endTransaction();
        }

        return deleted;
    }

    @Override
    public final int delete(Item item) {
        // The item has to be a CircuitEntity at runtime, or the cast throws before any transaction
        // starts.
        CircuitEntity circuit = (CircuitEntity) (Object) item;
        database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        int affected;
        try {
            // The int from the adapter's handle call is returned as the count.
            affected = deleteAdapter.handle(circuit);
            database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return affected;
    }

    @Override
    public final int deleteList(ArrayList arrayList) {
        return 0;
    }

    @Override
    public final CircuitEntity findClosestCircuit(long limit) {
        // The argument is a target value, not a row limit: rows are ranked by how far
        // add_event_reminder lies from it. E.g. reminders 100, 250 and 400 with target 300 give
        // distances 200, 50 and 100, so the 250 row comes back; among tied rows this query fixes
        // no order.
        final RoomSQLiteQuery queryStatement = RoomSQLiteQuery.acquire("SELECT * FROM circuit ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1", 1);
        queryStatement.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        CircuitEntity circuit = null;
        final Cursor cursor = database.query(queryStatement, null);

        try {
            final int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int problemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "problem");
            final int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int computedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "computed");
            final int teamNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "team_name");
            final int stoppedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stopped");
            final int programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // With no rows, circuit stays null and is returned.
            if (cursor.moveToFirst()) {
                long circuitId = cursor.getLong(actionIndex);
                long problem = cursor.getLong(problemIndex);
                long eventReminder = cursor.getLong(reminderIndex);
                int computedPosition = cursor.getInt(computedIndex);
                converter.getClass();
                IndexedBase computed = (IndexedBase) ArrayUtils.asList(new IndexedBase[]{IndexedOption.NONE, IndexedOption.ONE}).get(computedPosition);
                String teamName;
                if (cursor.isNull(teamNameIndex)) {
                    teamName = null;
                } else {
                    teamName = cursor.getString(teamNameIndex);
                }

                String stopped;
                if (cursor.isNull(stoppedIndex)) {
                    stopped = null;
                } else {
                    stopped = cursor.getString(stoppedIndex);
                }

                String programReminder;
                if (cursor.isNull(programReminderIndex)) {
                    programReminder = null;
                } else {
                    programReminder = cursor.getString(programReminderIndex);
                }

                circuit = new CircuitEntity(circuitId, problem, eventReminder, computed, teamName, stopped, programReminder);
            }

            return circuit;
        } finally {
            cursor.close();
            queryStatement.release();
        }
    }

    @Override
    public final List getFirstCircuits(int n, String str) {
        // Same transaction wrapper around getCircuits as getCircuitsLimited.
        database.beginTransaction();

        List circuits;
        try {
            circuits = getCircuits(n);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return circuits;
    }

    @Override
    public final Entity getCircuitInTransaction(int position, String key) {
        database.beginTransaction();

        CircuitEntity circuit;
        try {
            // Delegates to BaseDao's version inside this transaction; a non-null result of another
            // Entity type makes the cast throw, which skips the success mark and rolls back.
            circuit = (CircuitEntity) super.getCircuitInTransaction(position, key);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return circuit;
    }
}
