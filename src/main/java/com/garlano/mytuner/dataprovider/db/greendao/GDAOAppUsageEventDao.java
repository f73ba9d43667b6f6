/*
 * Maps GDAOAppUsageEvent objects to rows of the app_usage_event SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the table. The base DAO calls bindValues to write
 * an entity into a prepared statement and updateKeyAfterInsert to store the new row id. It calls
 * readKey and readEntity to rebuild entities from a cursor. The four columns must keep the same
 * order in Properties, CREATE TABLE, the bind indices and the cursor offsets.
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
 * DAO for table "app_usage_event".
 */
public class GDAOAppUsageEventDao extends AbstractDao<GDAOAppUsageEvent, Long> {

    public static final String TABLENAME = "app_usage_event";

    /**
     * Properties of entity GDAOAppUsageEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the 0-based column position, the cursor offset step in readEntity, and
         * one less than the 1-based bind index; keep all of them aligned.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Event_type = new Property(1, String.class, "event_type", false, "event_type");
        public final static Property Session = new Property(2, String.class, "session", false, "session");
        public final static Property Date = new Property(3, String.class, "date", false, "date");
    }

    public GDAOAppUsageEventDao(DaoConfig config) {
        super(config);
    }

    public GDAOAppUsageEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this builds CREATE TABLE IF NOT EXISTS, so repeated calls leave an
        // existing table alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in when a row is
        // inserted with id NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"app_usage_event\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"event_type\" TEXT," + //
                "\"session\" TEXT," + //
                "\"date\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_usage_event\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOAppUsageEvent entity) {
        // Clearing first makes each null field skipped below go to the database as SQL NULL
        // instead of a stale earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String event_type = entity.getEvent_type();
        if (event_type != null) {
            stmt.bindString(2, event_type);
        }

        String session = entity.getSession();
        if (session != null) {
            stmt.bindString(3, session);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOAppUsageEvent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String event_type = entity.getEvent_type();
        if (event_type != null) {
            stmt.bindString(2, event_type);
        }

        String session = entity.getSession();
        if (session != null) {
            stmt.bindString(3, session);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOAppUsageEvent readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, and each NULL column becomes a null field.
        GDAOAppUsageEvent entity = new GDAOAppUsageEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // session
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOAppUsageEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvent_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSession(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOAppUsageEvent entity, long rowId) {
        // Copies the SQLite-assigned row id into the entity, so after inserting with id null the
        // object holds its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOAppUsageEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOAppUsageEvent entity) {
        // This reads entity without a null check, so it needs a non-null entity; false means not
        // yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
