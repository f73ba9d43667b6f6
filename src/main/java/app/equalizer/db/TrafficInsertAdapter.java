/*
 * Supplies the insert SQL and the parameter binding for traffic rows. h returns the statement text
 * for this adapter's variant, and u binds one ContentItem's fields to the seven placeholders in
 * column order.
 */
package app.equalizer.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import app.content.ContentItem;

import app.storage.EntityInsertionAdapter;

public final class TrafficInsertAdapter extends EntityInsertionAdapter {
    public final int variant;
    public final TrafficDaoImpl owner;

    public TrafficInsertAdapter(TrafficDaoImpl owner, TunesDatabase_Impl database, int variant) {
        super(database);
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final String h() {
        // Variant 0 ignores conflicting rows, any other variant replaces them
        switch (variant) {
            case 0:
                // nullif(?, 0) turns an id of 0 into NULL, so an item with id 0 is written with no
                // explicit key value.
                return "INSERT OR IGNORE INTO `traffic` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `traffic` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }

    @Override
    public final void u(SupportSQLiteStatement statement, Object entity) {
        ContentItem contentItem = (ContentItem)entity;
        // Bind positions follow the column list in h: 1 id, 2 name, 3 position into genre_id, 4
        // duration into add_event_reminder.
        statement.bindLong(1, contentItem.id);
        String str = contentItem.name;
        if (str == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, str);
        }
        statement.bindLong(3, contentItem.position);
        statement.bindLong(4, contentItem.duration);
        // The label goes to position 5, add_program_reminder; a null label is bound as SQL NULL.
        String str2 = contentItem.label;
        if (str2 == null) {
            statement.bindNull(5);
        }
        else {
            statement.bindString(5, str2);
        }
        // The enabled flag is stored as 1 or 0 in hardware_model.
        statement.bindLong(6, contentItem.enabled ? 1 : 0);
        this.owner.converters.getClass();
        // The source's integer value is stored in image_id.
        statement.bindLong(7, contentItem.source.value);
    }
}
