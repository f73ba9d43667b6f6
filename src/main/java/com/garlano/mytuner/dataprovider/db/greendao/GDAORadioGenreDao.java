/*
 * Maps GDAORadioGenre pairs to the two-column "radios_genres" table, which has no primary key.
 * Binding writes radio to parameter 1 and genre to 2, and reading takes them from columns offset
 * and offset+1. Because the key type is Void, readKey, getKey and updateKeyAfterInsert return null
 * and hasKey returns false, so no row is identified by a key. The schema has no uniqueness
 * constraint, so the same pair can be inserted more than once.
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
 * DAO for table "radios_genres".
 */
public class GDAORadioGenreDao extends AbstractDao<GDAORadioGenre, Void> {

    public static final String TABLENAME = "radios_genres";

    /**
     * Properties of entity GDAORadioGenre.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Radio = new Property(0, Long.class, "radio", false, "radio");
        public final static Property Genre = new Property(1, Long.class, "genre", false, "genre");
    }

    public GDAORadioGenreDao(DaoConfig config) {
        super(config);
    }

    public GDAORadioGenreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are plain INTEGER, so a null radio or genre is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"radios_genres\" (" + //
                "\"radio\" INTEGER," + //
                "\"genre\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radios_genres\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAORadioGenre entity) {
        // Clearing first keeps a null field from reusing the value bound for the previous entity.
        stmt.clearBindings();

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }

        Long genre = entity.getGenre();
        if (genre != null) {
            stmt.bindLong(2, genre);
        }
    }

    /**
     * Must stay identical to the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAORadioGenre entity) {
        stmt.clearBindings();

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }

        Long genre = entity.getGenre();
        if (genre != null) {
            stmt.bindLong(2, genre);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read.
        return null;
    }

    @Override
    public GDAORadioGenre readEntity(Cursor cursor, int offset) {
        // Reads radio at offset and genre at offset + 1. isNull is checked because getLong returns
        // a primitive and cannot give null.
        GDAORadioGenre entity = new GDAORadioGenre( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // genre
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAORadioGenre entity, int offset) {
        entity.setRadio(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGenre(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }

    @Override
    protected final Void updateKeyAfterInsert(GDAORadioGenre entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(GDAORadioGenre entity) {
        return null;
    }

    @Override
    public boolean hasKey(GDAORadioGenre entity) {
        // The table has no primary key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
