/*
 * Maps GDAORadioList objects to the three-column "radio_list" table: bindValues writes id, name
 * and rank to parameters 1 to 3, and readEntity reads them from columns offset to offset+2. id is
 * an INTEGER PRIMARY KEY, so a row inserted without one receives SQLite's rowid, which
 * updateKeyAfterInsert stores back in the entity. The order in Properties, the CREATE TABLE text,
 * the bind indices and the cursor reads must stay aligned.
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
 * DAO for table "radio_list".
 */
public class GDAORadioListDao extends AbstractDao<GDAORadioList, Long> {

    public static final String TABLENAME = "radio_list";

    /**
     * Properties of entity GDAORadioList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Rank = new Property(2, Long.class, "rank", false, "rank");
    }

    public GDAORadioListDao(DaoConfig config) {
        super(config);
    }

    public GDAORadioListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a call with false fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"radio_list\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"name\" TEXT," + //
                "\"rank\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radio_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAORadioList entity) {
        // The reset is needed because the statement may be reused. Any field left null is then
        // bound as NULL, e.g. a list with a null rank stores NULL in rank.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(3, rank);
        }
    }

    /**
     * Twin of the overload above for Android's SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAORadioList entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(3, rank);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset, giving null when the stored id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAORadioList readEntity(Cursor cursor, int offset) {
        GDAORadioList entity = new GDAORadioList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // rank
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAORadioList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRank(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAORadioList entity, long rowId) {
        // Example: inserting a list with a null id that SQLite places at rowid 7 leaves the entity
        // with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAORadioList entity) {
        // Accepts null and returns null; hasKey below does not accept null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAORadioList entity) {
        // Throws NullPointerException for a null entity and returns false while no id has been
        // set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
