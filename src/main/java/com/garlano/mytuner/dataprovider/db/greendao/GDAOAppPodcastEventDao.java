/*
 * Maps GDAOAppPodcastEvent objects to rows of the six-column app_podcast_event table for greenDAO.
 * bindValues writes each non-null field into its 1-based slot, with success stored as 1 or 0.
 * readEntity reads the same columns back from a cursor starting at a given offset. id is an
 * INTEGER PRIMARY KEY, so SQLite assigns it when left unbound, and updateKeyAfterInsert copies it
 * into the entity. Property ordinals, table column order and bind slots must stay aligned: ordinal
 * n is slot n+1.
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
 * DAO for table "app_podcast_event".
 */
public class GDAOAppPodcastEventDao extends AbstractDao<GDAOAppPodcastEvent, Long> {

    public static final String TABLENAME = "app_podcast_event";

    /**
     * Properties of entity GDAOAppPodcastEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property marked as primary key; the others are ordinary columns 1 to 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Podcast = new Property(1, Long.class, "podcast", false, "podcast");
        public final static Property Episode = new Property(2, Long.class, "episode", false, "episode");
        public final static Property Success = new Property(3, Boolean.class, "success", false, "success");
        public final static Property Play_time = new Property(4, Long.class, "play_time", false, "play_time");
        public final static Property Start_date = new Property(5, String.class, "start_date", false, "start_date");
    }

    public GDAOAppPodcastEventDao(DaoConfig config) {
        super(config);
    }

    public GDAOAppPodcastEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table makes this a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_podcast_event\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"podcast\" INTEGER," + //
                "\"episode\" INTEGER," + //
                "\"success\" INTEGER," + //
                "\"play_time\" INTEGER," + //
                "\"start_date\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false gives DROP TABLE "app_podcast_event", which throws if the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_podcast_event\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOAppPodcastEvent entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values in
        // slots whose fields are null here; unbound slots are stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long podcast = entity.getPodcast();
        if (podcast != null) {
            stmt.bindLong(2, podcast);
        }

        Long episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindLong(3, episode);
        }

        Boolean success = entity.getSuccess();
        if (success != null) {
            // For example, success true binds 1 in slot 4 and false binds 0; readEntity maps
            // nonzero back to true.
            stmt.bindLong(4, success ? 1L: 0L);
        }

        Long play_time = entity.getPlay_time();
        if (play_time != null) {
            stmt.bindLong(5, play_time);
        }

        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(6, start_date);
        }
    }

    /**
     * Mirrors the overload above for Android's own statement type, and any change to one must be
     * made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOAppPodcastEvent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long podcast = entity.getPodcast();
        if (podcast != null) {
            stmt.bindLong(2, podcast);
        }

        Long episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindLong(3, episode);
        }

        Boolean success = entity.getSuccess();
        if (success != null) {
            stmt.bindLong(4, success ? 1L: 0L);
        }

        Long play_time = entity.getPlay_time();
        if (play_time != null) {
            stmt.bindLong(5, play_time);
        }

        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(6, start_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; NULL gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOAppPodcastEvent readEntity(Cursor cursor, int offset) {
        // Column offset+3 is read as a short and compared with 0, so the stored 1 or 0 comes back
        // as true or false, and NULL comes back as null.
        GDAOAppPodcastEvent entity = new GDAOAppPodcastEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // podcast
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // episode
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // success
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // play_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // start_date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOAppPodcastEvent entity, int offset) {
        // Refills an existing instance in place, using the same column positions as the
        // constructor-based variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPodcast(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEpisode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSuccess(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setPlay_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStart_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOAppPodcastEvent entity, long rowId) {
        // Writing SQLite's new row id into the entity makes hasKey true, so later updates or
        // deletes of this object target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOAppPodcastEvent entity) {
        // A null entity returns null here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOAppPodcastEvent entity) {
        // Expects a non-null entity, because it calls entity.getId() directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on app_podcast_event rows.
        return true;
    }

}
