/*
 * Supplies the SQL text and parameter binding for inserting a HomeScreenEntity into home_screen,
 * with the conflict clause chosen by mode. createQuery yields INSERT OR IGNORE for mode 0 and
 * INSERT OR REPLACE for any other mode. bind fills the eight placeholders in the column order
 * listed in that SQL. HomeScreenDao creates one instance for each of the two modes and inserts
 * through them.
 */
package app.entity;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import database.EntityInsertionAdapter;

import option.HomeScreenEntity;

public final class HomeScreenInsertAdapter extends EntityInsertionAdapter
{
    /**
     * 0 selects INSERT OR IGNORE, and every other value selects INSERT OR REPLACE.
     */
    public final int mode;
    public final HomeScreenDao dao;
    
    public HomeScreenInsertAdapter(final HomeScreenDao dao, final TunesDatabase_Impl tunesDatabase_Impl, final int mode) {
        super(tunesDatabase_Impl);
        this.mode = mode;
        this.dao = dao;
    }
    
    @Override
    public final void bind(final SupportSQLiteStatement supportSQLiteStatement, final Object o) {
        final HomeScreenEntity homeScreenEntity = (HomeScreenEntity) o;
        switch (this.mode) {
            default: {
                supportSQLiteStatement.bindLong(1, homeScreenEntity.id);
                supportSQLiteStatement.bindLong(2, (long)homeScreenEntity.type);
                if (homeScreenEntity.origin == null) {
                    supportSQLiteStatement.bindNull(3);
                }
                else {
                    supportSQLiteStatement.bindString(3, homeScreenEntity.origin);
                }
                supportSQLiteStatement.bindLong(4, homeScreenEntity.genreId);
                supportSQLiteStatement.bindLong(5, homeScreenEntity.eventTime);
                if (homeScreenEntity.details == null) {
                    supportSQLiteStatement.bindNull(6);
                }
                else {
                    supportSQLiteStatement.bindString(6, homeScreenEntity.details);
                }
                // The boolean is stored as 1 or 0; the DAO's reads turn any nonzero value back
                // into true.
                supportSQLiteStatement.bindLong(7, (long)(homeScreenEntity.hardwareModel ? 1 : 0));
                supportSQLiteStatement.bindLong(8, homeScreenEntity.tier.code);
                return;
            }
            case 0: {
                supportSQLiteStatement.bindLong(1, homeScreenEntity.id);
                supportSQLiteStatement.bindLong(2, (long)homeScreenEntity.type);
                if (homeScreenEntity.origin == null) {
                    supportSQLiteStatement.bindNull(3);
                }
                else {
                    supportSQLiteStatement.bindString(3, homeScreenEntity.origin);
                }
                supportSQLiteStatement.bindLong(4, homeScreenEntity.genreId);
                supportSQLiteStatement.bindLong(5, homeScreenEntity.eventTime);
                if (homeScreenEntity.details == null) {
                    supportSQLiteStatement.bindNull(6);
                }
                else {
                    supportSQLiteStatement.bindString(6, homeScreenEntity.details);
                }
                supportSQLiteStatement.bindLong(7, (long)(homeScreenEntity.hardwareModel ? 1 : 0));
                supportSQLiteStatement.bindLong(8, homeScreenEntity.tier.code);
                return;
            }
        }
    }
    
    @Override
    public final String createQuery() {
        switch (this.mode) {
            default: {
                return "INSERT OR REPLACE INTO `home_screen` (`action_alarm_notification_dismiss`,`sans_serif_medium`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
            case 0: {
                return "INSERT OR IGNORE INTO `home_screen` (`action_alarm_notification_dismiss`,`sans_serif_medium`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        }
    }
}
