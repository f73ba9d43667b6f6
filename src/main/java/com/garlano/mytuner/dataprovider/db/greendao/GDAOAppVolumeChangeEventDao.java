/*
 * Maps GDAOAppVolumeChangeEvent objects to rows of the app_volume_change_event SQLite table
 * through greenDAO's AbstractDao. createTable and dropTable manage the table. The base DAO uses
 * bindValues and updateKeyAfterInsert when writing rows, and readKey and readEntity when loading
 * them. The volumes pass through REAL columns as doubles and come back as floats. Column order
 * must stay the same in Properties, CREATE TABLE, the bind indices and the cursor offsets.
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
 * DAO for table "app_volume_change_event".
 */
public class GDAOAppVolumeChangeEventDao extends AbstractDao<GDAOAppVolumeChangeEvent, Long> {

    public static final String TABLENAME = "app_volume_change_event";

    /**
     * Properties of entity GDAOAppVolumeChangeEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the 0-based column position and the cursor offset step, and one less than
         * the 1-based bind index; change them together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Start_date = new Property(1, String.class, "start_date", false, "start_date");
        public final static Property Start_volume = new Property(2, Float.class, "start_volume", false, "start_volume");
        public final static Property End_volume = new Property(3, Float.class, "end_volume", false, "end_volume");
    }

    public GDAOAppVolumeChangeEventDao(DaoConfig config) {
        super(config);
    }

    public GDAOAppVolumeChangeEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY and so serves as the SQLite row id; the volumes use REAL, an
        // 8-byte floating point type.
        db.execSQL("CREATE TABLE " + constraint + "\"app_volume_change_event\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"start_date\" TEXT," + //
                "\"start_volume\" REAL," + //
                "\"end_volume\" REAL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_volume_change_event\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOAppVolumeChangeEvent entity) {
        // Clearing first turns each null field skipped below into SQL NULL rather than leaving an
        // earlier value bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(2, start_date);
        }

        Float start_volume = entity.getStart_volume();
        if (start_volume != null) {
            // The float is widened to double for binding, and getFloat narrows it on read, so a
            // value such as 0.5f reads back as the same float.
            stmt.bindDouble(3, start_volume);
        }

        Float end_volume = entity.getEnd_volume();
        if (end_volume != null) {
            stmt.bindDouble(4, end_volume);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOAppVolumeChangeEvent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(2, start_date);
        }

        Float start_volume = entity.getStart_volume();
        if (start_volume != null) {
            stmt.bindDouble(3, start_volume);
        }

        Float end_volume = entity.getEnd_volume();
        if (end_volume != null) {
            stmt.bindDouble(4, end_volume);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOAppVolumeChangeEvent readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, and each NULL column gives a null field.
        GDAOAppVolumeChangeEvent entity = new GDAOAppVolumeChangeEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // start_date
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // start_volume
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // end_volume
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOAppVolumeChangeEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_date(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStart_volume(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setEnd_volume(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOAppVolumeChangeEvent entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted with a null id now carries its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOAppVolumeChangeEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOAppVolumeChangeEvent entity) {
        // This reads entity without a null check, so it needs a non-null entity; false means the
        // row has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows by key.
        return true;
    }

}
