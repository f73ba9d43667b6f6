/*
 * Supplies the insert SQL and the parameter binding for NavigationEntity rows in the navigation
 * table. createQuery chooses the conflict clause from mode, and bind fills the six placeholders in
 * the same column order as that statement.
 */
package app.navigation.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import strings.ListJoiner;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import database.EntityInsertionAdapter;

public final class NavigationInsertAdapter extends EntityInsertionAdapter {
    // 0 inserts or ignores on conflict, any other value inserts or replaces
    public final int mode;
    public final NavigationDao dao;

    public NavigationInsertAdapter(NavigationDao outer, TunesDatabase_Impl database, int mode) {
        super(database);
        this.mode = mode;
        this.dao = outer;
    }

    @Override
    public final String createQuery() {
        switch (mode) {
            case 0:
                // nullif(?, 0) stores NULL in action_alarm_notification_dismiss when the entity's
                // id is 0, and the id itself otherwise.
                return "INSERT OR IGNORE INTO `navigation` (`action_alarm_notification_dismiss`,`changed`,`address`,`burst`,`add_event_reminder`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `navigation` (`action_alarm_notification_dismiss`,`changed`,`address`,`burst`,`add_event_reminder`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        NavigationEntity entityInstance = (NavigationEntity) entity;
        // Indexes 1 to 6 must follow the column order written in createQuery.
        statement.bindLong(1, entityInstance.actionDismissId);
        statement.bindLong(2, entityInstance.changed);
        // The address list is stored in column 3 as a single string joined with commas.
        statement.bindString(3, ListJoiner.joinToString(entityInstance.address, ",", null, null, null, 62));
        statement.bindLong(4, entityInstance.burst);
        statement.bindLong(5, entityInstance.addEventReminder);
        String addProgramReminder = entityInstance.addProgramReminder;
        // Android's bindString does not accept null, so a missing program reminder is bound as
        // NULL explicitly.
        if (addProgramReminder == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, addProgramReminder);
        }
    }
}
