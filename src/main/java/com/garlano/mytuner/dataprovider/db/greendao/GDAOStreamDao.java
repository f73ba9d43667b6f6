/*
 * Maps GDAOStream objects to rows of the "stream" table, each row holding one address and a JSON
 * text of parameters for the radio whose id is in the radio column. AbstractDao writes through the
 * bind methods and reads rows back through readKey and readEntity, all sharing the column order
 * fixed by Properties. _queryGDAORadio_GDAOStreamList lists the streams of one radio. It builds
 * its query once and reuses it from any thread.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "stream".
 */
public class GDAOStreamDao extends AbstractDao<GDAOStream, Long> {

    public static final String TABLENAME = "stream";

    /**
     * Properties of entity GDAOStream.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal n gives cursor position offset+n and statement position n+1, in the order
         * id, radio, url, params_json.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "radio");
        public final static Property Url = new Property(2, String.class, "url", false, "url");
        public final static Property Params_json = new Property(3, String.class, "params_json", false, "params_json");
    }

    /**
     * Built on first use by _queryGDAORadio_GDAOStreamList and then shared by every caller; it is
     * only assigned while holding this DAO's lock.
     */
    private Query<GDAOStream> gDAORadio_GDAOStreamListQuery;

    public GDAOStreamDao(DaoConfig config) {
        super(config);
    }

    public GDAOStreamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // radio is a plain INTEGER with no constraint, so the table itself does not tie a stream
        // to an existing radio row.
        db.execSQL("CREATE TABLE " + constraint + "\"stream\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"radio\" INTEGER," + //
                "\"url\" TEXT," + //
                "\"params_json\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stream\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAOStream entity) {
        // Clearing first makes a null field bind as SQL NULL instead of keeping whatever the
        // previous entity bound at that position.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String params_json = entity.getParams_json();
        if (params_json != null) {
            stmt.bindString(4, params_json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAOStream entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement; the two
        // must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String params_json = entity.getParams_json();
        if (params_json != null) {
            stmt.bindString(4, params_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAOStream readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, because getLong and getString alone would turn a
        // NULL radio into 0 instead of null.
        GDAOStream entity = new GDAOStream( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // params_json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAOStream entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParams_json(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(GDAOStream entity, long rowId) {
        // id is INTEGER PRIMARY KEY, so the row id SQLite returns is the stream's id; inserting
        // with id null and getting rowId 15 sets id to 15.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAOStream entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAOStream entity) {
        // Expects a non-null entity, unlike getKey; a null id counts as no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "GDAOStreamList" to-many relationship of GDAORadio. */
    public List<GDAOStream> _queryGDAORadio_GDAOStreamList(Long radio) {
        // The lock makes sure only one thread builds and assigns the shared query; later calls
        // find it set and skip building.
        synchronized (this) {
            if (gDAORadio_GDAOStreamListQuery == null) {
                QueryBuilder<GDAOStream> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the WHERE clause; the real radio id
                // is put there on each call below.
                queryBuilder.where(Properties.Radio.eq(null));
                gDAORadio_GDAOStreamListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands this thread its own copy, so setting the parameter cannot change
        // the value another thread's call is using. For radio 5 the query runs WHERE radio = 5 and
        // returns that radio's streams, or an empty list if there are none.
        Query<GDAOStream> query = gDAORadio_GDAOStreamListQuery.forCurrentThread();
        query.setParameter(0, radio);
        return query.list();
    }

}
