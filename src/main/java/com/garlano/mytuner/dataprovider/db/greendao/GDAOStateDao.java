/*
 * Maps GDAOState objects to rows of the "state" table through greenDAO's AbstractDao. AbstractDao
 * calls the bind methods when writing and the read methods when turning cursor rows into objects.
 * The Properties ordinals fix the column order that createTable, the bind positions and the cursor
 * offsets all share, so the three must change together. The id column is the key: inserting with a
 * null id lets SQLite choose one, and updateKeyAfterInsert copies it back into the object.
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
 * DAO for table "state".
 */
public class GDAOStateDao extends AbstractDao<GDAOState, Long> {

    public static final String TABLENAME = "state";

    /**
     * Properties of entity GDAOState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column offset+0 and statement position 1; Name and Country follow at
         * ordinals 1 and 2, which are statement positions 2 and 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Country = new Property(2, Long.class, "country", false, "country");
    }

    public GDAOStateDao(DaoConfig config) {
        super(config);
    }

    public GDAOStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"state\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"name\" TEXT," + //
                "\"country\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"state\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOState entity) {
        // The statement is reused for each entity. A field that is null here is skipped below, and
        // clearing first makes it bind as SQL NULL rather than keep the value bound for the
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(3, country);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOState entity) {
        // Binds exactly as the DatabaseStatement overload does, but on a raw Android statement, so
        // any change to one must be made to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(3, country);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; offset is where those columns start in the
        // cursor, which is not zero when other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOState readEntity(Cursor cursor, int offset) {
        GDAOState entity = new GDAOState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // country
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOState entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountry(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOState entity, long rowId) {
        // Because id is INTEGER PRIMARY KEY, SQLite's row id is the key. Inserting with id null
        // and getting rowId 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOState entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOState entity) {
        // Unlike getKey, this expects a non-null entity; a state whose id is null counts as having
        // no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
