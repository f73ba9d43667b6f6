/*
 * Runs SELECT-only probes on an Android SQLiteDatabase: whether a table is missing or empty, the
 * settings version packed into one int, whether a positive server timestamp is stored, and a
 * nearby-radio query whose rows go unread. The static methods share no state and close each cursor
 * they open.
 */
package app.database;

import kotlin.collections.CollectionsKt;
import timber.log.Timber;
import kotlin.text.StringsKt;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao;

import java.util.List;

public abstract class DatabaseChecks {

    /**
     * Returns true when the table is missing, when a query fails or gives no cursor, or when
     * COUNT(*) is zero. Only a positive count, say 3, gives false.
     */
    public static final boolean isTableEmpty(SQLiteDatabase database, String table_name) {
        Cursor cursor;
        boolean hasNoCursor = true;
        boolean tableMissing;
        try {
            // SQLite's LIKE ignores ASCII case and treats % and _ in table_name as wildcards.
            cursor = database.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name LIKE ?", new String[]{ table_name });
            //if cursor return null then Table does not exist
            if (cursor == null) {
                tableMissing = true;
            } else {
                boolean hasNoCount;
                try {
                    hasNoCount = cursor.getCount() == 0;
                } catch (Throwable readError) {
                    // The cursor is closed before rethrowing. An Exception is then caught below
                    // and treated as a missing table, while an Error escapes the method.
                    cursor.close();
                    throw readError;
                }
                cursor.close();
                tableMissing = hasNoCount;
            }
        } catch (Exception e) {
            tableMissing = true;
        }

        if (!tableMissing) {
            // check if table empty
            try {
                // Doubling single quotes keeps a quote inside the name from ending the quoted
                // name.
                cursor = database.rawQuery("SELECT COUNT(*) FROM '"+table_name.replace("'", "''")+"'", null );
                if (cursor == null) {
                    return hasNoCursor;
                }

                boolean hasDataCount;
                try {
                    hasDataCount = !cursor.moveToFirst() || cursor.getInt(0) == 0;
                } catch (Throwable readError) {
                    cursor.close();
                    throw readError;
                }
                cursor.close();
                return hasDataCount;
            } catch (Exception e) {
                return hasNoCursor;
            }
        }
        return hasNoCursor;
    }

    /**
     * Packs the dotted value in base 1000 over at least three parts, counting missing parts as 0:
     * "2.5" gives 2, then 2005, then 2005000. Query or parse failures are logged and rethrown, and
     * the cursor is closed either way.
     */
    public static final int readDatabaseVersion(SQLiteDatabase database) {
        int version;
        int j;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery("SELECT value FROM settings WHERE key LIKE 'setting_key.database_version'", null);
            cursor.moveToFirst();

            List components = StringsKt.split(cursor.getString(0),new String[]{"."},false,0);
            version = 0;

           for(j = 0; j < Math.max(3,components.size()); ++j) {
               String compon = (String) CollectionsKt.getOrNull(components,j);
               int v = 0;
               if( compon != null ) {
                  v = Integer.parseInt((String) compon);
               }
               // Each part must stay below 1000 to keep the parts apart, and four or more parts
               // can exceed int's range.
               version = 1000 * version + v;
            }
        } catch(Exception e) {
            Timber.e(e,"Unexpected error while retrieving version");
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return version;
    }

    /**
     * True only when the server timestamp row exists and its value, read as a long, is above zero.
     * No row, a value of zero or less, or any Throwable gives false.
     */
    public static final boolean hasServerTimestamp(SQLiteDatabase database) {
        String[] PROJECTION =  new String[]{ GDAOSettingsDao.Properties.Value.columnName };
        String SELECTION = GDAOSettingsDao.Properties.Key.columnName + "=?";
        String[] SELECTION_ARGS  = new String[]{ "setting_key" + "." + "server_timestamp" };

        try {
            Cursor cursor = database.query("settings", PROJECTION, SELECTION, SELECTION_ARGS, null, null, null, null);
            try {
                boolean hasRow = cursor.moveToFirst();
                long serverTimestamp = ((long)0);

                if(hasRow) {
                    serverTimestamp = cursor.getLong(0);
                }

                boolean has = serverTimestamp>0;
                cursor.close();
                return has;
            } catch(Throwable readError) {
                cursor.close();
                throw readError;
            }
        } catch(Throwable e) {
            return false;
        }
    }

    /**
     * Queries radios around a fixed point within a 20-degree box, clamping only the latitude
     * bounds to ±90. It then closes the cursor without reading any rows; failures are logged, not
     * thrown.
     */
    public static final void warmUpNearbyRadios(SQLiteDatabase database) {
        Cursor cursor = null;
        double lat = 41.158510d;
        double lon =  -8.633609d;

        int distance = 20;
        double lat_max = Math.min(lat+distance,90.0);
        double lat_min = Math.max(lat-distance,-90.0);
        double lon_max = lon+distance;
        double lon_min = lon-distance;

        // Squared cosine of the latitude weights the longitude difference in the ordering
        double cLat = Math.cos(Math.toRadians(lat));
        // At this latitude the cosine is about 0.753, so ?7 is about 0.567: a one-degree longitude
        // gap adds 0.567 to the sort key where a one-degree latitude gap adds 1.
        double cosLatSq = Math.pow(cLat, 2.0);

        try {
            // ?5 and ?6 are each used twice. Labels append ' - ' and the frequency only when it is
            // non-empty, hidden radios are left out, ties sort by r.ord, and at most 20 rows come
            // back.
            cursor = database.rawQuery("SELECT r.id, c.name || CASE WHEN rc.frequency!='' THEN ' - ' || rc.frequency ELSE '' END\n "
                        + "        FROM radio r\n "
                        + "        INNER JOIN radios_cities rc ON rc.radio=r.id\n "
                        + "        INNER JOIN city c ON rc.city=c.id\n "
                        + "        WHERE NOT r.hidden\n "
                        + "            AND c.latitude>?1\n "
                        + "            AND c.latitude<?2\n "
                        + "            AND c.longitude>?3\n "
                        + "            AND c.longitude<?4\n "
                        + "        ORDER BY (ABS(?5-c.latitude) * ABS(?5-c.latitude)) + (ABS(?6-c.longitude) * ABS(?6-c.longitude)) * ?7 ASC, r.ord ASC\n "
                        + "        LIMIT 20",new String[]{String.valueOf(lat_min),String.valueOf(lat_max),String.valueOf(lon_min),String.valueOf(lon_max),String.valueOf(lat),String.valueOf(lon),String.valueOf(cosLatSq)});
            cursor.moveToFirst();
        } catch(Exception e) {
            Timber.d("Error validation Geolocation");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
