package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlano.mytuner.dataprovider.db.greendao.DaoMaster;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Opens ituner.sqlite, the radios database that DatabaseManager copies from the assets. The file
 * already holds its tables, so onCreate only adds missing ones, and a version change is handled
 * by DatabaseManager replacing the file, not here.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ituner.sqlite";

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoMaster.createAllTables(new StandardDatabase(db), true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The copied file is checked against the schema version (DatabaseChecks) and replaced by
        // DatabaseManager when it does not match; its rows must not be dropped here.
    }
}
