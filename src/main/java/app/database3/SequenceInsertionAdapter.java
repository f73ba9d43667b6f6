/*
 * Binds SequenceEntity values into an INSERT statement on the `sequence` table of the
 * SQLite-backed database. The base adapter is built with the database. createQuery supplies the
 * SQL for the chosen mode, and bind fills its thirteen placeholders from one entity in column
 * order. The mode given at construction picks the conflict rule, while both bind branches write
 * the same values.
 */
package app.database3;

import androidx.sqlite.db.SupportSQLiteStatement;

import dbadapter.StatementInsertionAdapter;

import entities.SequenceEntity;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class SequenceInsertionAdapter extends StatementInsertionAdapter {

    /**
     * Fixed at construction, so one adapter instance always uses the same conflict rule.
     */
    public final int mode;
    /**
     * Owning DAO; bind reads its converters field.
     */
    public final SequenceDaoImpl owner;

    public SequenceInsertionAdapter(SequenceDaoImpl dao, TunesDatabase_Impl database, int mode) {
        super(database);
        this.mode = mode;
        this.owner = dao;
    }

    // Mode 0 keeps existing rows, any other mode replaces them; an id of 0 is stored as NULL.
    @Override
    public final String createQuery() {
        switch (this.mode) {
            case 0:
            return "INSERT OR IGNORE INTO `sequence` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`identify`,`inserted`,`integrity`,`production`,`retail`,`yesterday`,`add_event_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
            return "INSERT OR REPLACE INTO `sequence` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`identify`,`inserted`,`integrity`,`production`,`retail`,`yesterday`,`add_event_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object object) {
        // The cast requires a SequenceEntity; any other object throws ClassCastException.
        SequenceEntity entity = (SequenceEntity) object;
        // The branches bind identically; the mode only changes the SQL returned by createQuery.
        switch (this.mode) {
            case 0:
            {
                // Placeholders are 1-based and follow the column list in createQuery: index 1 is
                // action_alarm_notification_dismiss, which feeds nullif, and index 13 is image_id.
                statement.bindLong(1, entity.id);
                // Nullable fields are bound as SQL NULL when null, because bindString rejects a
                // null value.
                if (entity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.name);
                }
                statement.bindLong(3, entity.genreId);
                if (entity.JobID == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.JobID);
                }
                if (entity.stringHasher == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.stringHasher);
                }
                if (entity.RetentionWorker == null) {
                    statement.bindNull(6);
                } else {
                    // The boxed value is unboxed only after the null check, which avoids a
                    // NullPointerException.
                    statement.bindLong(6, entity.RetentionWorker);
                }
                if (entity.integrity == null) {
                    statement.bindNull(7);
                } else {
                    // integrity and production are read with intValue and then widened to long.
                    statement.bindLong(7, entity.integrity.intValue());
                }
                if (entity.production == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.production.intValue());
                }
                if (entity.retail == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.retail);
                }
                if (entity.yesterday == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.yesterday);
                }
                statement.bindLong(11, entity.addEventReminder);
                // The boolean hardware_model is stored as 1 for true and 0 for false.
                statement.bindLong(12, (long) (entity.hardwareModel ? 1 : 0));
                // getClass() throws NullPointerException when converters is null, so binding fails
                // before image_id is written.
                this.owner.converters.getClass();
                // image_id stores the image's numeric value field, not the object.
                statement.bindLong(13, entity.image.value);
                return;
            }

            default:
            {
                // Same bindings as mode 0, index for index; a change to one branch must be
                // mirrored in the other.
                statement.bindLong(1, entity.id);
                if (entity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.name);
                }
                statement.bindLong(3, entity.genreId);
                if (entity.JobID == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.JobID);
                }
                if (entity.stringHasher == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.stringHasher);
                }
                if (entity.RetentionWorker == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.RetentionWorker);
                }
                if (entity.integrity == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.integrity.intValue());
                }
                if (entity.production == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.production.intValue());
                }
                if (entity.retail == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.retail);
                }
                if (entity.yesterday == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.yesterday);
                }
                statement.bindLong(11, entity.addEventReminder);
                statement.bindLong(12, (long) (entity.hardwareModel ? 1 : 0));
                this.owner.converters.getClass();
                statement.bindLong(13, entity.image.value);
                return;
            }
        }
    }
}
