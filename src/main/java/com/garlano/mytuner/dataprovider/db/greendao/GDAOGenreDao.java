/*
 * Maps GDAOGenre objects to the two-column "genre" table for AbstractDao. createTable and
 * dropTable manage the schema. bindValues pushes id and name into statements, and readEntity and
 * readKey pull them out of cursors. After an insert, updateKeyAfterInsert copies the rowid into
 * the entity. The column order id, name is the same in Properties, the SQL, the bind indexes and
 * the cursor offsets.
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
 * DAO for table "genre".
 */
public class GDAOGenreDao extends AbstractDao<GDAOGenre, Long> {

    public static final String TABLENAME = "genre";

    /**
     * Properties of entity GDAOGenre.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
    }

    public GDAOGenreDao(DaoConfig config) {
        super(config);
    }

    public GDAOGenreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The IF NOT EXISTS clause is added only when ifNotExists is true. id as INTEGER PRIMARY
        // KEY is the table's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"genre\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"name\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"genre\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOGenre entity) {
        // Skipped null fields must end up NULL rather than the previous bind, hence the clear
        // before any value is bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOGenre entity) {
        // Kept identical to the DatabaseStatement overload: name goes at bind index 2 in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOGenre readEntity(Cursor cursor, int offset) {
        // Column offset + 0 is id and offset + 1 is name; a NULL in either becomes null in the
        // entity.
        GDAOGenre entity = new GDAOGenre( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOGenre entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOGenre entity, long rowId) {
        // The insert's rowid is the id value, so a genre inserted without an id gets one assigned
        // here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOGenre entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOGenre entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
