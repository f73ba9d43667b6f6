/*
 * Maps GDAORadio objects to rows of the eleven-column "radio" table and back, through the hooks
 * that greenDAO's AbstractDao calls. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's fields into statement parameters 1 to 11, and readKey and
 * both readEntity methods read the same fields from cursor columns offset to offset+10. The order
 * in Properties, the CREATE TABLE text, the bind indices and the cursor reads must all agree, so a
 * new column has to go at the same position in each. The id key is filled in after insert, and
 * attachEntity hands the session given at construction to the entity.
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
 * DAO for table "radio".
 */
public class GDAORadioDao extends AbstractDao<GDAORadio, Long> {

    /**
     * Keep this equal to the quoted table name in the SQL strings below.
     */
    public static final String TABLENAME = "radio";

    /**
     * Properties of entity GDAORadio.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal: it is the cursor column relative to offset
         * and one less than the bind index. For example, Name is ordinal 1, bound at parameter 2
         * and read at offset + 1. Only Id is flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Image_url = new Property(2, String.class, "image_url", false, "image_url");
        public final static Property Country = new Property(3, Long.class, "country", false, "country");
        public final static Property Ord = new Property(4, Long.class, "ord", false, "ord");
        public final static Property Hidden = new Property(5, Boolean.class, "hidden", false, "hidden");
        public final static Property Has_metadata = new Property(6, Boolean.class, "has_metadata", false, "has_metadata");
        public final static Property Ignore_metadata = new Property(7, Boolean.class, "ignore_metadata", false, "ignore_metadata");
        public final static Property Geolocation_codes = new Property(8, String.class, "geolocation_codes", false, "geolocation_codes");
        public final static Property Regional_slug = new Property(9, String.class, "regional_slug", false, "regional_slug");
        public final static Property Status = new Property(10, String.class, "status", false, "status");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * the entity.
     */
    private DaoSession daoSession;

    public GDAORadioDao(DaoConfig config) {
        super(config);
    }

    public GDAORadioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "radio" (...), so
        // it does nothing on a database that already has the table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so a row inserted with a null
        // id gets a new number, which updateKeyAfterInsert copies back. Booleans have no SQLite
        // type and are kept as INTEGER 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"radio\" (" + //
                "\"id\" INTEGER PRIMARY KEY," + //
                "\"name\" TEXT," + //
                "\"image_url\" TEXT," + //
                "\"country\" INTEGER," + //
                "\"ord\" INTEGER," + //
                "\"hidden\" INTEGER," + //
                "\"has_metadata\" INTEGER," + //
                "\"ignore_metadata\" INTEGER," + //
                "\"geolocation_codes\" TEXT," + //
                "\"regional_slug\" TEXT," + //
                "\"status\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radio\"";
        db.execSQL(sql);
    }

    /**
     * Parameter indices are 1-based and follow column order. A null field is left unbound and so
     * is stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAORadio entity) {
        // Statements can be reused across entities, so old bindings are cleared first. Otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(3, image_url);
        }

        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(4, country);
        }

        Long ord = entity.getOrd();
        if (ord != null) {
            stmt.bindLong(5, ord);
        }

        // true is stored as 1 and false as 0, while a null Boolean stays NULL, which gives three
        // states.
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(6, hidden ? 1L: 0L);
        }

        Boolean has_metadata = entity.getHas_metadata();
        if (has_metadata != null) {
            stmt.bindLong(7, has_metadata ? 1L: 0L);
        }

        Boolean ignore_metadata = entity.getIgnore_metadata();
        if (ignore_metadata != null) {
            stmt.bindLong(8, ignore_metadata ? 1L: 0L);
        }

        String geolocation_codes = entity.getGeolocation_codes();
        if (geolocation_codes != null) {
            stmt.bindString(9, geolocation_codes);
        }

        String regional_slug = entity.getRegional_slug();
        if (regional_slug != null) {
            stmt.bindString(10, regional_slug);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; a change to either overload must be made in the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAORadio entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(3, image_url);
        }

        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(4, country);
        }

        Long ord = entity.getOrd();
        if (ord != null) {
            stmt.bindLong(5, ord);
        }

        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(6, hidden ? 1L: 0L);
        }

        Boolean has_metadata = entity.getHas_metadata();
        if (has_metadata != null) {
            stmt.bindLong(7, has_metadata ? 1L: 0L);
        }

        Boolean ignore_metadata = entity.getIgnore_metadata();
        if (ignore_metadata != null) {
            stmt.bindLong(8, ignore_metadata ? 1L: 0L);
        }

        String geolocation_codes = entity.getGeolocation_codes();
        if (geolocation_codes != null) {
            stmt.bindString(9, geolocation_codes);
        }

        String regional_slug = entity.getRegional_slug();
        if (regional_slug != null) {
            stmt.bindString(10, regional_slug);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. It is 0 for a plain query and
        // larger when other columns come first, e.g. offset 3 reads id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDAORadio readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the cursor getters return primitives
        // and cannot yield null. Flags are read as getShort != 0, so 1 and any other nonzero value
        // give true.
        GDAORadio entity = new GDAORadio( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image_url
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // ord
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // hidden
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // has_metadata
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // ignore_metadata
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // geolocation_codes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // regional_slug
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAORadio entity, int offset) {
        // Refills an existing object using the same column mapping as the constructor form above;
        // every field is overwritten, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOrd(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setHidden(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHas_metadata(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIgnore_metadata(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setGeolocation_codes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRegional_slug(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /**
     * rowId is the SQLite rowid of the new row, and since id aliases rowid it equals the stored
     * id. Inserting with a null id that lands at rowid 42 therefore leaves the entity with id 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(GDAORadio entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDAORadio entity) {
        // Accepts null, unlike hasKey below, which dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDAORadio entity) {
        // An entity whose id is null counts as not yet having a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(GDAORadio entity) {
        // The base class runs first, then the entity receives this DAO's session field.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
