/*
 * Maps GDAOCity objects to rows of the city SQLite table through greenDAO's AbstractDao. It also
 * hands its DaoSession to each entity it attaches, so cities can resolve their country and state
 * and run delete, refresh and update themselves. createTable and dropTable manage the table.
 * bindValues and updateKeyAfterInsert serve writes, and readKey and readEntity serve loads. The
 * six columns keep the same order in Properties, CREATE TABLE, the bind indices and the cursor
 * offsets.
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
 * DAO for table "city".
 */
public class GDAOCityDao extends AbstractDao<GDAOCity, Long> {

    public static final String TABLENAME = "city";

    /**
     * Properties of entity GDAOCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the 0-based column position and the cursor offset step, and one less than
         * the 1-based bind index; all must stay aligned.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Latitude = new Property(2, Float.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(3, Float.class, "longitude", false, "longitude");
        /**
         * country and state are plain INTEGER columns with no foreign-key constraint; GDAOCity
         * turns them into objects through the session.
         */
        public final static Property Country = new Property(4, Long.class, "country", false, "country");
        public final static Property State = new Property(5, Long.class, "state", false, "state");
    }

    /**
     * Kept only to pass to each attached GDAOCity; it stays null when the one-argument constructor
     * is used.
     */
    private DaoSession daoSession;

    public GDAOCityDao(DaoConfig config) {
        super(config);
    }

    public GDAOCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when a row is
        // inserted with id NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"city\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"name\" TEXT," + //
                "\"latitude\" REAL," + //
                "\"longitude\" REAL," + //
                "\"country\" INTEGER," + //
                "\"state\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"city\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOCity entity) {
        // Clearing first sends each null field skipped below as SQL NULL instead of a value bound
        // on the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // Coordinates are widened from float to double for the REAL column, and getFloat in
            // readEntity narrows them back to the same float.
            stmt.bindDouble(3, latitude);
        }

        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }

        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(5, country);
        }

        Long state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOCity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Float latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }

        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }

        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(5, country);
        }

        Long state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOCity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, and each NULL column becomes a null field; the
        // session is attached separately in attachEntity.
        GDAOCity entity = new GDAOCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // country
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // state
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOCity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setCountry(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOCity entity, long rowId) {
        // Copies the SQLite-assigned row id into the entity, so a city inserted with id null now
        // holds its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOCity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOCity entity) {
        // This reads entity without a null check, so it needs a non-null entity; false means not
        // yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(GDAOCity entity) {
        // The base DAO calls this when it attaches a loaded or inserted city. Passing the session
        // on lets the entity's relation getters and active operations work; with a null daoSession
        // the entity stays detached for those calls.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
