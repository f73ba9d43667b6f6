/*
 * Maps GDAORadioListDetail rows to the keyless "radio_list_detail" table. It binds radio_list,
 * radio and rank to parameters 1 to 3 and reads them from cursor columns offset to offset+2. The
 * key type is Void: readKey, getKey and updateKeyAfterInsert return null and hasKey returns false,
 * so no row can be found or changed through a key. Nothing in the schema stops the same radio
 * appearing twice in one list or two radios sharing a rank.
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
 * DAO for table "radio_list_detail".
 */
public class GDAORadioListDetailDao extends AbstractDao<GDAORadioListDetail, Void> {

    public static final String TABLENAME = "radio_list_detail";

    /**
     * Properties of entity GDAORadioListDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Radio_list = new Property(0, Long.class, "radio_list", false, "radio_list");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "radio");
        public final static Property Rank = new Property(2, Long.class, "rank", false, "rank");
    }

    public GDAORadioListDetailDao(DaoConfig config) {
        super(config);
    }

    public GDAORadioListDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns are plain INTEGER with no constraint, so NULLs are stored as given.
        db.execSQL("CREATE TABLE " + constraint + "\"radio_list_detail\" (" + //
                "\"radio_list\" INTEGER," + //
                "\"radio\" INTEGER," + //
                "\"rank\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radio_list_detail\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAORadioListDetail entity) {
        // Clears parameters first so that a null field in this entity is written as NULL rather
        // than the previous entity's value.
        stmt.clearBindings();

        Long radio_list = entity.getRadio_list();
        if (radio_list != null) {
            stmt.bindLong(1, radio_list);
        }

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(3, rank);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement; the two overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAORadioListDetail entity) {
        stmt.clearBindings();

        Long radio_list = entity.getRadio_list();
        if (radio_list != null) {
            stmt.bindLong(1, radio_list);
        }

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(3, rank);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, whatever the offset.
        return null;
    }

    @Override
    public GDAORadioListDetail readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, the row's columns 2, 3 and 4 become radio_list, radio and rank.
        // Each is null-checked because getLong cannot return null.
        GDAORadioListDetail entity = new GDAORadioListDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio_list
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // rank
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAORadioListDetail entity, int offset) {
        entity.setRadio_list(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRank(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Void updateKeyAfterInsert(GDAORadioListDetail entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(GDAORadioListDetail entity) {
        return null;
    }

    @Override
    public boolean hasKey(GDAORadioListDetail entity) {
        // The table has no primary key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
