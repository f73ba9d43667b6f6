/*
 * Maps GDAOCountry objects to the "country" SQLite table for greenDAO's AbstractDao, which calls
 * these overrides. bindValues writes an entity into insert or update statements, readEntity and
 * readKey turn cursor rows back into objects, and updateKeyAfterInsert stores the new rowid on the
 * entity. Column order is shared by Properties, the CREATE TABLE text, the 1-based bind indexes
 * and the 0-based cursor offsets, so all four must change together.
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
 * DAO for table "country".
 */
public class GDAOCountryDao extends AbstractDao<GDAOCountry, Long> {

    /**
     * The same name is also written out in the SQL of createTable and dropTable, so a rename has
     * to touch all three.
     */
    public static final String TABLENAME = "country";

    /**
     * Properties of entity GDAOCountry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index: Code is ordinal 2, read at offset + 2 and bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Code = new Property(2, String.class, "code", false, "code");
        public final static Property Flag_url = new Property(3, String.class, "flag_url", false, "flag_url");
        public final static Property Show_in_list = new Property(4, Boolean.class, "show_in_list", false, "show_in_list");
        public final static Property Use_states = new Property(5, Boolean.class, "use_states", false, "use_states");
    }

    public GDAOCountryDao(DaoConfig config) {
        super(config);
    }

    public GDAOCountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "country", so running it
        // on a database that already holds the table does nothing instead of failing. The two
        // Boolean fields get INTEGER columns, and id INTEGER PRIMARY KEY makes id SQLite's rowid.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"country\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"name\" TEXT," + //
                "\"code\" TEXT," + //
                "\"flag_url\" TEXT," + //
                "\"show_in_list\" INTEGER," + //
                "\"use_states\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"country\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOCountry entity) {
        // The clear is needed whenever a statement is bound again: null fields are skipped below,
        // so without it they would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String flag_url = entity.getFlag_url();
        if (flag_url != null) {
            stmt.bindString(4, flag_url);
        }

        Boolean show_in_list = entity.getShow_in_list();
        if (show_in_list != null) {
            // Stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(5, show_in_list ? 1L: 0L);
        }

        Boolean use_states = entity.getUse_states();
        if (use_states != null) {
            stmt.bindLong(6, use_states ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOCountry entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; both
        // must keep the same indexes and null handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String flag_url = entity.getFlag_url();
        if (flag_url != null) {
            stmt.bindString(4, flag_url);
        }

        Boolean show_in_list = entity.getShow_in_list();
        if (show_in_list != null) {
            stmt.bindLong(5, show_in_list ? 1L: 0L);
        }

        Boolean use_states = entity.getUse_states();
        if (use_states != null) {
            stmt.bindLong(6, use_states ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOCountry readEntity(Cursor cursor, int offset) {
        // offset lets the row start partway into a wider cursor. Each column is tested with isNull
        // first, so NULL stays null rather than becoming 0, an empty string or false.
        GDAOCountry entity = new GDAOCountry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // flag_url
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // show_in_list
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // use_states
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOCountry entity, int offset) {
        // Refills an existing instance in place, with the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlag_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShow_in_list(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUse_states(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOCountry entity, long rowId) {
        // Because id is the rowid, the rowid SQLite returns for the insert is the stored key. An
        // entity inserted with a null id gets its real id here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOCountry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOCountry entity) {
        // Unlike getKey there is no null check, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
