/*
 * Maps GDAOAppPlaybackEvent objects to rows of the nine-column app_playback_event table for
 * greenDAO. On writes, bindValues puts each non-null field into its 1-based statement slot,
 * turning Booleans into 1 or 0. On reads, readEntity and readKey take the same columns back from a
 * cursor, counting from a caller-given offset. The key is the id column, an INTEGER PRIMARY KEY,
 * so SQLite assigns it when id is left unbound, and updateKeyAfterInsert copies it into the
 * entity. The Properties ordinals, the CREATE TABLE column order and the bind slot numbers must
 * all stay in the same order.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "app_playback_event".
 */
public class GDAOAppPlaybackEventDao extends AbstractDao<GDAOAppPlaybackEvent, Long> {

    /**
     * The quoted table name inside the SQL statements below must match this constant.
     */
    public static final String TABLENAME = "app_playback_event";

    /**
     * Properties of entity GDAOAppPlaybackEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the 0-based column index. Id is the only property marked as primary key,
         * and greenDAO uses it for load, update and delete by key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Stream = new Property(1, Long.class, "stream", false, "stream");
        public final static Property Success = new Property(2, Boolean.class, "success", false, "success");
        public final static Property Error = new Property(3, String.class, "error", false, "error");
        public final static Property Title = new Property(4, String.class, "title", false, "title");
        public final static Property Source = new Property(5, String.class, "source", false, "source");
        public final static Property Has_metadata = new Property(6, Boolean.class, "has_metadata", false, "has_metadata");
        public final static Property Start_date = new Property(7, String.class, "start_date", false, "start_date");
        public final static Property Play_date = new Property(8, String.class, "play_date", false, "play_date");
    }

    public GDAOAppPlaybackEventDao(DaoConfig config) {
        super(config);
    }

    public GDAOAppPlaybackEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, this builds CREATE TABLE IF NOT EXISTS "app_playback_event"
        // (...), which does nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_playback_event\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"stream\" INTEGER," + //
                "\"success\" INTEGER," + //
                "\"error\" TEXT," + //
                "\"title\" TEXT," + //
                "\"source\" TEXT," + //
                "\"has_metadata\" INTEGER," + //
                "\"start_date\" TEXT," + //
                "\"play_date\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "app_playback_event", which does
        // not fail when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_playback_event\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOAppPlaybackEvent entity) {
        // Statements are reused from one entity to the next, so old bindings are cleared first. A
        // null field then leaves its slot unbound, and SQLite stores NULL there instead of the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long stream = entity.getStream();
        if (stream != null) {
            stmt.bindLong(2, stream);
        }

        Boolean success = entity.getSuccess();
        if (success != null) {
            // A Boolean becomes 1 or 0 in the INTEGER column; readEntity turns any nonzero value
            // back into true.
            stmt.bindLong(3, success ? 1L: 0L);
        }

        String error = entity.getError();
        if (error != null) {
            stmt.bindString(4, error);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }

        Boolean has_metadata = entity.getHas_metadata();
        if (has_metadata != null) {
            stmt.bindLong(7, has_metadata ? 1L: 0L);
        }

        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(8, start_date);
        }

        String play_date = entity.getPlay_date();
        if (play_date != null) {
            stmt.bindString(9, play_date);
        }
    }

    /**
     * Same binding as the overload above, but for Android's own statement type. greenDAO calls one
     * or the other depending on the statement it holds, so the two must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOAppPlaybackEvent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long stream = entity.getStream();
        if (stream != null) {
            stmt.bindLong(2, stream);
        }

        Boolean success = entity.getSuccess();
        if (success != null) {
            stmt.bindLong(3, success ? 1L: 0L);
        }

        String error = entity.getError();
        if (error != null) {
            stmt.bindString(4, error);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }

        Boolean has_metadata = entity.getHas_metadata();
        if (has_metadata != null) {
            stmt.bindLong(7, has_metadata ? 1L: 0L);
        }

        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(8, start_date);
        }

        String play_date = entity.getPlay_date();
        if (play_date != null) {
            stmt.bindString(9, play_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset, so this also works when the entity's columns sit
        // after others in a wider row. A NULL id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOAppPlaybackEvent readEntity(Cursor cursor, int offset) {
        // Columns offset+2 and offset+6 are read with getShort and compared with 0. A stored 1
        // gives true, 0 gives false and NULL gives null, which undoes the 1L/0L binding.
        GDAOAppPlaybackEvent entity = new GDAOAppPlaybackEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // stream
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // success
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // error
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // source
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // has_metadata
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // start_date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // play_date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOAppPlaybackEvent entity, int offset) {
        // Fills an existing object in place, using the same column positions as the
        // constructor-based variant, for when an instance is to be reused rather than created.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStream(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSuccess(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setError(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHas_metadata(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setStart_date(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlay_date(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOAppPlaybackEvent entity, long rowId) {
        // rowId is the id SQLite gave the new row. Writing it back makes hasKey true, so later
        // updates or deletes of this object reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOAppPlaybackEvent entity) {
        // A null entity gives null here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOAppPlaybackEvent entity) {
        // Expects a non-null entity, because it reads entity.getId() directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls on this table.
        return true;
    }

}
