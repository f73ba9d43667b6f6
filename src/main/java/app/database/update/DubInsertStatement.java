/*
 * Room insertion adapter that writes one DubEntity as a row of the dub table. The mode chosen at
 * construction sets the conflict rule in createQuery: 0 ignores a clashing row, and any other
 * value replaces it. bind fills all eight placeholders the same way for both modes, in the column
 * order of that statement.
 */
package app.database.update;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.entity.DubEntity;
import app.profile.CompositeHelper;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DubInsertStatement extends EntityInsertionAdapter {
    public final DubDao dao;
    public final int mode;

    public DubInsertStatement(DubDao dao, TunesDatabase_Impl database, int mode) {
        super(database);
        this.mode = mode;
        this.dao = dao;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Both branches bind identically and only createQuery varies by mode, so a change to the
        // column list must be made in both branches and in both SQL strings.
        switch (mode) {
            case 0: {
                DubEntity dubEntity = (DubEntity) entity;
                // Slot 1 feeds nullif(?, 0), so an id of 0 is written as NULL rather than 0.
                statement.bindLong(1, dubEntity.id);
                Object field = dubEntity.filterSelectedOrigin;
                if (field == null) statement.bindNull(2);
                else statement.bindString(2, (String) field);
                statement.bindLong(3, dubEntity.genreId);
                statement.bindLong(4, dubEntity.addEventReminder);
                field = dubEntity.addProgramReminder;
                if (field == null) statement.bindNull(5);
                else statement.bindString(5, (String) field);
                // The boolean is stored as an integer: 1 for true, 0 for false.
                statement.bindLong(6, dubEntity.hardwareModel ? 1 : (long) 0);
                // Calling getClass() only throws if the DAO's converter is null; the category
                // itself is bound through its id.
                dao.categoryConverter.getClass();
                statement.bindLong(7, dubEntity.category.id);
                dao.listConverter.getClass();
                // The chants list is turned into JSON text, and a null result becomes SQL NULL in
                // slot 8.
                field = CompositeHelper.chantsToJson(dubEntity.chants);
                if (field == null) statement.bindNull(8);
                else statement.bindString(8, (String) field);
                break;
            }
            default: {
                DubEntity dubEntity = (DubEntity) entity;
                statement.bindLong(1, dubEntity.id);
                Object field = dubEntity.filterSelectedOrigin;
                if (field == null) statement.bindNull(2);
                else statement.bindString(2, (String) field);
                statement.bindLong(3, dubEntity.genreId);
                statement.bindLong(4, dubEntity.addEventReminder);
                field = dubEntity.addProgramReminder;
                if (field == null) statement.bindNull(5);
                else statement.bindString(5, (String) field);
                statement.bindLong(6, dubEntity.hardwareModel ? 1 : (long) 0);
                dao.categoryConverter.getClass();
                statement.bindLong(7, dubEntity.category.id);
                dao.listConverter.getClass();
                field = CompositeHelper.chantsToJson(dubEntity.chants);
                if (field == null) statement.bindNull(8);
                else statement.bindString(8, (String) field);
                break;
            }
        }
    }

    @Override
    public final String createQuery() {
        switch (mode) {
            case 0:
                // With OR IGNORE, a row that breaks a constraint is skipped without error; the OR
                // REPLACE form below deletes the conflicting row and inserts this one.
                return "INSERT OR IGNORE INTO `dub` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`,`airplay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `dub` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`,`airplay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
        }
    }
}
