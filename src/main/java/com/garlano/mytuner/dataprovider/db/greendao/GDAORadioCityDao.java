/*
 * Maps GDAORadioCity links to the "radios_cities" table for AbstractDao. The table has no primary
 * key, so the key type is Void: readKey, getKey and updateKeyAfterInsert all return null, and
 * hasKey returns false. Rows are written with bindValues and read with readEntity like the other
 * DAOs. Single links cannot be addressed by key, so callers reach them through queries on
 * Properties. GDAORadio.getSubtitle, for example, filters on Radio and takes the first match.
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
 * DAO for table "radios_cities".
 */
public class GDAORadioCityDao extends AbstractDao<GDAORadioCity, Void> {

    public static final String TABLENAME = "radios_cities";

    /**
     * Properties of entity GDAORadioCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every Property has the primary-key flag false, unlike the other tables' Id. Ordinals 0
         * to 2 match cursor offsets, and bind indexes are one higher.
         */
        public final static Property Radio = new Property(0, Long.class, "radio", false, "radio");
        public final static Property City = new Property(1, Long.class, "city", false, "city");
        public final static Property Frequency = new Property(2, String.class, "frequency", false, "frequency");
    }

    public GDAORadioCityDao(DaoConfig config) {
        super(config);
    }

    public GDAORadioCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No primary key, unique or NOT NULL constraint, so the same radio and city pair may be
        // stored more than once. Any column may also be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"radios_cities\" (" + //
                "\"radio\" INTEGER," + //
                "\"city\" INTEGER," + //
                "\"frequency\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radios_cities\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAORadioCity entity) {
        // Clearing first makes a null radio, city or frequency bind as NULL rather than keeping an
        // earlier value.
        stmt.clearBindings();

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }

        Long city = entity.getCity();
        if (city != null) {
            stmt.bindLong(2, city);
        }

        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(3, frequency);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAORadioCity entity) {
        // Must stay identical to the DatabaseStatement overload: radio at 1, city at 2, frequency
        // at 3.
        stmt.clearBindings();

        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }

        Long city = entity.getCity();
        if (city != null) {
            stmt.bindLong(2, city);
        }

        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(3, frequency);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so offset is ignored.
        return null;
    }

    @Override
    public GDAORadioCity readEntity(Cursor cursor, int offset) {
        // Columns at offset + 0 to offset + 2 are radio, city and frequency; NULLs become null.
        GDAORadioCity entity = new GDAORadioCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // city
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // frequency
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDAORadioCity entity, int offset) {
        entity.setRadio(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFrequency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /**
     * rowId is discarded: with no key property there is no field to store it in.
     */
    @Override
    protected final Void updateKeyAfterInsert(GDAORadioCity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(GDAORadioCity entity) {
        return null;
    }

    /**
     * Returning false reports every link as keyless, whatever its field values.
     */
    @Override
    public boolean hasKey(GDAORadioCity entity) {
        // The table has no primary key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
