/*
 * Maps GDAOUserSelectedEntity objects to rows of "user_selected_entities", a table with no primary
 * key, which is why the key type is Void. Every key method returns null or false. Rows are written
 * through the bind methods and read back through readEntity, in the column order fixed by
 * Properties. With no key, a row can only be picked out by querying its columns, such as type and
 * subtype, through QueryBuilder and these Properties.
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
 * DAO for table "user_selected_entities".
 */
public class GDAOUserSelectedEntityDao extends AbstractDao<GDAOUserSelectedEntity, Void> {

    public static final String TABLENAME = "user_selected_entities";

    /**
     * Properties of entity GDAOUserSelectedEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property has its primary-key flag false, Id included; id is an ordinary column
         * here.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "type");
        public final static Property Subtype = new Property(2, Integer.class, "subtype", false, "subtype");
        public final static Property N_ord = new Property(3, Integer.class, "n_ord", false, "n_ord");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "timestamp");
    }

    public GDAOUserSelectedEntityDao(DaoConfig config) {
        super(config);
    }

    public GDAOUserSelectedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is PRIMARY KEY or UNIQUE, so inserting the same values twice gives two rows;
        // the table does not merge duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"user_selected_entities\" (" + //
                "\"id\" INTEGER," + //
                "\"type\" INTEGER," + //
                "\"subtype\" INTEGER," + //
                "\"n_ord\" INTEGER," + //
                "\"timestamp\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_selected_entities\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOUserSelectedEntity entity) {
        // Clearing first makes a null field bind as SQL NULL rather than the previous entity's
        // value at that position.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            // Integer values are widened to long for binding and read back with getInt, so they
            // round-trip as long as they fit in an int.
            stmt.bindLong(2, type);
        }

        Integer subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindLong(3, subtype);
        }

        Integer n_ord = entity.getN_ord();
        if (n_ord != null) {
            stmt.bindLong(4, n_ord);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOUserSelectedEntity entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement; keep the
        // two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        Integer subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindLong(3, subtype);
        }

        Integer n_ord = entity.getN_ord();
        if (n_ord != null) {
            stmt.bindLong(4, n_ord);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so offset is not used and the key is always
        // null.
        return null;
    }

    @Override
    public GDAOUserSelectedEntity readEntity(Cursor cursor, int offset) {
        // Integer fields are read with getInt and Long fields with getLong; each column is checked
        // first so NULL becomes null rather than 0.
        GDAOUserSelectedEntity entity = new GDAOUserSelectedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // subtype
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // n_ord
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOUserSelectedEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSubtype(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setN_ord(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    /**
     * id holds the selected object's id and is not a row key, so the insert's row id must not be
     * written into it; it is dropped.
     */
    @Override
    protected final Void updateKeyAfterInsert(GDAOUserSelectedEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(GDAOUserSelectedEntity entity) {
        // Returns null for every entity, null included, since there is no key to give.
        return null;
    }

    @Override
    public boolean hasKey(GDAOUserSelectedEntity entity) {
        // The table has no primary key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
