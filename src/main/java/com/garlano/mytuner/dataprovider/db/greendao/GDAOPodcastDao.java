/*
 * Maps GDAOPodcast objects to the "podcasts" table for AbstractDao. bindValues writes the five
 * fields into a statement in column order. readEntity and readKey rebuild objects from a cursor
 * row starting at a given offset. updateKeyAfterInsert copies the rowid SQLite assigns back into
 * the entity. Column order id, name, artist, image_url, description is repeated in Properties,
 * createTable, the bind indexes and the cursor offsets, so a new column must be added in every
 * place at the same position.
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
 * DAO for table "podcasts".
 */
public class GDAOPodcastDao extends AbstractDao<GDAOPodcast, Long> {

    /**
     * Used nowhere else in this class; createTable and dropTable spell "podcasts" out again.
     */
    public static final String TABLENAME = "podcasts";

    /**
     * Properties of entity GDAOPodcast.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal equals cursor offset and is one less than bind index: Description is ordinal 4,
         * read at offset + 4, bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Artist = new Property(2, String.class, "artist", false, "artist");
        public final static Property Image_url = new Property(3, String.class, "image_url", false, "image_url");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
    }

    public GDAOPodcastDao(DaoConfig config) {
        super(config);
    }

    public GDAOPodcastDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but id is TEXT with no NOT NULL, so any of them may hold NULL. id INTEGER
        // PRIMARY KEY is the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"podcasts\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"name\" TEXT," + //
                "\"artist\" TEXT," + //
                "\"image_url\" TEXT," + //
                "\"description\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"podcasts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOPodcast entity) {
        // Clearing first makes each null field below bind as NULL; otherwise a reused statement
        // would keep the prior value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }

        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(4, image_url);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOPodcast entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must change
        // together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }

        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(4, image_url);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOPodcast readEntity(Cursor cursor, int offset) {
        // Each column is guarded by isNull so NULL text stays null rather than an empty string.
        GDAOPodcast entity = new GDAOPodcast( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // artist
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // description
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOPodcast entity, int offset) {
        // Same mapping as the constructor form, applied to an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOPodcast entity, long rowId) {
        // SQLite returns the rowid of the inserted row, which here is the id column itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOPodcast entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOPodcast entity) {
        // Dereferences entity without a check, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
