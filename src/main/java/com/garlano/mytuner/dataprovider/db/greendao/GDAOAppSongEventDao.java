/*
 * Maps GDAOAppSongEvent objects to rows of the app_song_event SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the table itself. On insert or update the base DAO
 * calls bindValues to fill a prepared statement from the entity, then updateKeyAfterInsert to
 * store the new row id. On load it calls readKey and readEntity to turn a cursor row back into an
 * entity. Properties, the CREATE TABLE column list, the bind indices and the cursor offsets all
 * describe the same seven columns in the same order.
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
 * DAO for table "app_song_event".
 */
public class GDAOAppSongEventDao extends AbstractDao<GDAOAppSongEvent, Long> {

    public static final String TABLENAME = "app_song_event";

    /**
     * Properties of entity GDAOAppSongEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It is the 0-based position in CREATE TABLE,
         * the amount added to offset in readEntity, and one less than the 1-based bind index in
         * bindValues. All four must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "radio");
        public final static Property Song = new Property(2, Long.class, "song", false, "song");
        public final static Property Metadata = new Property(3, String.class, "metadata", false, "metadata");
        public final static Property Was_zapping = new Property(4, Boolean.class, "was_zapping", false, "was_zapping");
        public final static Property Start_date = new Property(5, String.class, "start_date", false, "start_date");
        public final static Property End_date = new Property(6, String.class, "end_date", false, "end_date");
    }

    public GDAOAppSongEventDao(DaoConfig config) {
        super(config);
    }

    public GDAOAppSongEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this builds CREATE TABLE IF NOT EXISTS, so running it on an
        // existing schema does nothing; with false, SQLite reports an error if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because id is INTEGER PRIMARY KEY, SQLite makes it the row id and assigns a value when a
        // row is inserted with id NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"app_song_event\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"radio\" INTEGER," + //
                "\"song\" INTEGER," + //
                "\"metadata\" TEXT," + //
                "\"was_zapping\" INTEGER," + //
                "\"start_date\" TEXT," + //
                "\"end_date\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_song_event\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOAppSongEvent entity) {
        // Clearing first means every field skipped below for being null is sent as SQL NULL, not
        // as a value left over from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        Long song = entity.getSong();
        if (song != null) {
            stmt.bindLong(3, song);
        }

        String metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindString(4, metadata);
        }

        Boolean was_zapping = entity.getWas_zapping();
        if (was_zapping != null) {
            // true binds 1 and false binds 0; the read side treats any non-zero value as true.
            stmt.bindLong(5, was_zapping ? 1L: 0L);
        }

        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(6, start_date);
        }

        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(7, end_date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOAppSongEvent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        Long song = entity.getSong();
        if (song != null) {
            stmt.bindLong(3, song);
        }

        String metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindString(4, metadata);
        }

        Boolean was_zapping = entity.getWas_zapping();
        if (was_zapping != null) {
            stmt.bindLong(5, was_zapping ? 1L: 0L);
        }

        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(6, start_date);
        }

        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(7, end_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id column at the row's offset, and a NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOAppSongEvent readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column n is read at
        // offset + n; each NULL column becomes a null field.
        GDAOAppSongEvent entity = new GDAOAppSongEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // song
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // metadata
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // was_zapping
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // start_date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // end_date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOAppSongEvent entity, int offset) {
        // Refills an existing instance in place, reading the same columns and applying the same
        // null rules as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSong(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMetadata(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWas_zapping(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setStart_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnd_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOAppSongEvent entity, long rowId) {
        // Stores the row id SQLite just assigned, so an entity inserted with a null id comes back
        // holding, say, 42 if SQLite picked 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOAppSongEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOAppSongEvent entity) {
        // This reads entity directly, so the entity must not be null; false means the row has no
        // id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows by key, not only insert and read
        // them.
        return true;
    }

}
