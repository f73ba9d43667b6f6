/*
 * Maps GDAOSettings entries to the two-column "settings" table, keyed by the string key.
 * bindValues puts key at parameter 1 and value at 2, and readEntity reads them from columns offset
 * and offset+1. Unlike the tables keyed by id, the key is a TEXT primary key that SQLite never
 * assigns. The caller must therefore set it before insert, and updateKeyAfterInsert just returns
 * it.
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
 * DAO for table "settings".
 */
public class GDAOSettingsDao extends AbstractDao<GDAOSettings, String> {

    public static final String TABLENAME = "settings";

    /**
     * Properties of entity GDAOSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Key = new Property(0, String.class, "key", true, "key");
        public final static Property Value = new Property(1, String.class, "value", false, "value");
    }

    public GDAOSettingsDao(DaoConfig config) {
        super(config);
    }

    public GDAOSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY keeps keys unique but, unlike INTEGER PRIMARY KEY, is not an alias for
        // rowid, so SQLite never fills it in.
        db.execSQL("CREATE TABLE " + constraint + "\"settings\" (" + //
                "\"key\" TEXT PRIMARY KEY," + //
                "\"value\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"settings\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOSettings entity) {
        // Clears old bindings so a null value is stored as NULL instead of the previous entry's
        // value.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    /**
     * Same as the overload above for Android's SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOSettings entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key as a string from column offset; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GDAOSettings readEntity(Cursor cursor, int offset) {
        GDAOSettings entity = new GDAOSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOSettings entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(GDAOSettings entity, long rowId) {
        // rowId is ignored because the rowid is not the key, and the key the caller set is
        // returned unchanged. Inserting key "x" returns "x" whatever rowid SQLite used.
        return entity.getKey();
    }

    @Override
    public String getKey(GDAOSettings entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOSettings entity) {
        // A null entity throws NullPointerException, and an entry whose key is null counts as
        // having no key.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
