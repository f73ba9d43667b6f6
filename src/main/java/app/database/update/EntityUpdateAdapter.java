/*
 * Supplies Room's update adapter with a per-table UPDATE statement and the matching parameter
 * bindings for ten tables, chosen by one int field. Room calls createQuery() for the SQL and
 * bind() for each entity to write. Both switch on the same kind, so the placeholder positions
 * bound in one branch must match the column order of the SQL returned for that kind. Every
 * statement keys on action_alarm_notification_dismiss and binds the entity id both as the first
 * SET value and as the final WHERE value. The holder DAO is read only for its converter fields
 * during binding.
 */
package app.database.update;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import androidx.room.EntityDeletionOrUpdateAdapter;
import kotlin.collections.CollectionsKt;
import dao.BaseDao;
import dub.DubEntity;
import option.EqualizerEntity;
import option.HomeScreenEntity;
import app.content.ContentItem;
import tier.SuppressEntity;
import app.model2.EntryRecord;
import app.exceptions.ExceptionDaoImpl;
import records.ExceptionEntity;
import records.CircuitEntity;
import app.navigation.db.NavigationDao;
import app.navigation.db.NavigationEntity;
import app.entity.HomeScreenDao;
import app.equalizer.db.EqualizerDaoImpl;
import app.equalizer.db.TrafficDaoImpl;
import app.suppress.SuppressDaoImpl;
import app.radio.db.RadioDaoImpl;
import db.circuit.CircuitDao;
import app.database3.SequenceDaoImpl;
import sequence.SequenceEntity;
import app.profile.CompositeHelper;

// Update adapter shared by several DAOs; kind selects the table and the entity type.
public final class EntityUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Selects both the SQL and the binding order: 0 dub, 1 equalizer, 2 traffic, 3 suppress, 4
     * radio, 5 exceptions, 6 navigation, 7 home_screen, 8 circuit. Any other value, negative ones
     * included, falls to the sequence branch in both createQuery() and bind(), so an unknown kind writes to
     * sequence instead of failing.
     */
    public final int kind;
    /**
     * Must be the DAO type that bind() casts to for this kind, for example SuppressDaoImpl for kind
     * 3. A mismatch throws ClassCastException partway through binding, after the earlier
     * parameters are already set.
     */
    public final BaseDao holder;

    /**
     * Neither kind nor holder is checked here; a wrong pairing only shows up when bind() runs.
     */
    public EntityUpdateAdapter(BaseDao holder, TunesDatabase_Impl database, int kind) {
        // Room's base adapter keeps the database so it can prepare the statement returned by
        // createQuery().
        super(database);
        this.kind = kind;
        this.holder = holder;
    }

    /**
     * Returns one fixed statement per kind. The SET column order differs between tables (dub puts
     * add_event_reminder fourth, equalizer puts add_program_reminder fourth), so bind() for a kind
     * follows this exact order rather than a shared layout. UPDATE OR ABORT makes SQLite abort
     * only the current statement on a constraint conflict, undoing its changes while leaving any
     * enclosing transaction open. The WHERE key is always the last placeholder, so its index is
     * the SET count plus one, e.g. 8 + 1 = 9 for dub.
     */
    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "UPDATE OR ABORT `dub` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ?,`airplay` = ? WHERE `action_alarm_notification_dismiss` = ?";
            case 1:
                return "UPDATE OR ABORT `equalizer` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_program_reminder` = ?,`artwork` = ?,`ignore` = ?,`add_event_reminder` = ?,`hardware_model` = ?,`image_id` = ?,`share` = ? WHERE `action_alarm_notification_dismiss` = ?";
            case 2:
                return "UPDATE OR ABORT `traffic` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
            case 3:
                return "UPDATE OR ABORT `suppress` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`breach_report` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
            case 4:
                return "UPDATE OR ABORT `radio` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`sleep` = ?,`preferences` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
            case 5:
                return "UPDATE OR ABORT `exceptions` SET `action_alarm_notification_dismiss` = ?,`backups` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ?,`times` = ? WHERE `action_alarm_notification_dismiss` = ?";
            case 6:
                // Like circuit, navigation has no filter_selected_origin, genre_id, hardware_model
                // or image_id column, so its binding never touches an image.
                return "UPDATE OR ABORT `navigation` SET `action_alarm_notification_dismiss` = ?,`changed` = ?,`address` = ?,`burst` = ?,`add_event_reminder` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
            case 7:
                return "UPDATE OR ABORT `home_screen` SET `action_alarm_notification_dismiss` = ?,`sans_serif_medium` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
            case 8:
                return "UPDATE OR ABORT `circuit` SET `action_alarm_notification_dismiss` = ?,`problem` = ?,`add_event_reminder` = ?,`computed` = ?,`team_name` = ?,`stopped` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
            // Reached for kind 9 and every other unlisted value: 13 SET columns plus the key make
            // 14 placeholders, which the default branch of bind() fills up to index 14.
            default:
                return "UPDATE OR ABORT `sequence` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_program_reminder` = ?,`identify` = ?,`inserted` = ?,`integrity` = ?,`production` = ?,`retail` = ?,`yesterday` = ?,`add_event_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
        }
    }

    /**
     * Casts entity to the class for kind and binds each placeholder by its 1-based index in the
     * SQL from createQuery(). Nullable String fields, and the boxed Long and Integer fields in the
     * sequence branch, go through bindNull when null, so the column becomes SQL NULL. Booleans are
     * stored as 1 or 0. Referenced objects such as image are stored only through their id, so a
     * null reference there throws NullPointerException.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0:
                // A wrong entity class for this kind throws ClassCastException here, before
                // anything is bound.
                DubEntity dubEntity = (DubEntity) entity;
                // The id fills the first SET column and also, at index 9, the WHERE key, so the
                // key column is rewritten to its own value.
                statement.bindLong(1, dubEntity.id);
                String dubOrigin = dubEntity.filterSelectedOrigin;
                if (dubOrigin == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, dubOrigin);
                }
                statement.bindLong(3, dubEntity.genreId);
                statement.bindLong(4, dubEntity.addEventReminder);
                String addProgramReminder = dubEntity.addProgramReminder;
                if (addProgramReminder == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, addProgramReminder);
                }
                // true binds 1 and false binds 0.
                statement.bindLong(6, dubEntity.hardwareModel ? 1 : 0);
                DubDao dubDao = (DubDao) holder;
                // Dereferencing the converter makes a null converter field throw
                // NullPointerException before image.id is bound.
                dubDao.categoryConverter.getClass();
                statement.bindLong(7, dubEntity.image.id);
                dubDao.listConverter.getClass();
                // A null result from the JSON conversion is written as SQL NULL rather than
                // skipped, so the airplay column is set to NULL.
                String json = CompositeHelper.chantsToJson(dubEntity.airplay);
                if (json == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, json);
                }
                // WHERE key, the ninth placeholder in the dub SQL.
                statement.bindLong(9, dubEntity.id);
                break;
            case 1:
                EqualizerEntity equalizerEntity = (EqualizerEntity) entity;
                statement.bindLong(1, equalizerEntity.id);
                String equalizerOrigin = equalizerEntity.filterSelectedOrigin;
                if (equalizerOrigin == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, equalizerOrigin);
                }
                statement.bindLong(3, equalizerEntity.genreId);
                // Index 4 here is add_program_reminder, not add_event_reminder as in dub;
                // add_event_reminder moves to index 7.
                String equalizerReminder = equalizerEntity.addProgramReminder;
                if (equalizerReminder == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, equalizerReminder);
                }
                String artwork = equalizerEntity.artwork;
                if (artwork == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, artwork);
                }
                String ignore = equalizerEntity.ignore;
                if (ignore == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, ignore);
                }
                statement.bindLong(7, equalizerEntity.addEventReminder);
                statement.bindLong(8, equalizerEntity.hardwareModel ? 1 : 0);
                EqualizerDaoImpl equalizerDao = (EqualizerDaoImpl) holder;
                equalizerDao.converter.getClass();
                statement.bindLong(9, equalizerEntity.image.id);
                String share = equalizerEntity.share;
                if (share == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, share);
                }
                // WHERE key at index 11, after ten SET values.
                statement.bindLong(11, equalizerEntity.id);
                break;
            case 2:
                ContentItem trafficItem = (ContentItem) entity;
                statement.bindLong(1, trafficItem.id);
                String trafficOrigin = trafficItem.filterSelectedOrigin;
                if (trafficOrigin == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, trafficOrigin);
                }
                statement.bindLong(3, trafficItem.genreId);
                statement.bindLong(4, trafficItem.addEventReminder);
                String trafficReminder = trafficItem.addProgramReminder;
                if (trafficReminder == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, trafficReminder);
                }
                statement.bindLong(6, trafficItem.hardwareModel ? 1 : 0);
                TrafficDaoImpl trafficDao = (TrafficDaoImpl) holder;
                trafficDao.converters.getClass();
                statement.bindLong(7, trafficItem.image.id);
                // traffic has seven SET columns, so the key is the eighth placeholder.
                statement.bindLong(8, trafficItem.id);
                break;
            case 3:
                SuppressEntity suppressEntity = (SuppressEntity) entity;
                statement.bindLong(1, suppressEntity.id);
                String suppressOrigin = suppressEntity.filterSelectedOrigin;
                if (suppressOrigin == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, suppressOrigin);
                }
                statement.bindLong(3, suppressEntity.genreId);
                // The holder is cast earlier here than in most branches because breach_report at
                // index 4 already needs genreConverter, so a mismatched holder fails after only
                // three values are bound.
                SuppressDaoImpl suppressDao = (SuppressDaoImpl) holder;
                suppressDao.genreConverter.getClass();
                // breach_report stores only the id of the referenced object, like image at index
                // 8.
                statement.bindLong(4, suppressEntity.breachReport.id);
                statement.bindLong(5, suppressEntity.addEventReminder);
                String suppressReminder = suppressEntity.addProgramReminder;
                if (suppressReminder == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, suppressReminder);
                }
                statement.bindLong(7, suppressEntity.hardwareModel ? 1 : 0);
                suppressDao.imageConverter.getClass();
                statement.bindLong(8, suppressEntity.image.id);
                statement.bindLong(9, suppressEntity.id);
                break;
            case 4:
                EntryRecord radioRecord = (EntryRecord) entity;
                statement.bindLong(1, radioRecord.id);
                String radioOrigin = radioRecord.filterSelectedOrigin;
                if (radioOrigin == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, radioOrigin);
                }
                statement.bindLong(3, radioRecord.genreId);
                // sleep and preferences take indices 4 and 5, which shifts add_event_reminder to 6
                // and the key to 10.
                String sleep = radioRecord.sleep;
                if (sleep == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, sleep);
                }
                String preferences = radioRecord.preferences;
                if (preferences == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, preferences);
                }
                statement.bindLong(6, radioRecord.addEventReminder);
                String radioReminder = radioRecord.addProgramReminder;
                if (radioReminder == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, radioReminder);
                }
                statement.bindLong(8, radioRecord.hardwareModel ? 1 : 0);
                RadioDaoImpl radioDao = (RadioDaoImpl) holder;
                radioDao.converter.getClass();
                statement.bindLong(9, radioRecord.image.id);
                statement.bindLong(10, radioRecord.id);
                break;
            case 5:
                ExceptionEntity exceptionEntity = (ExceptionEntity) entity;
                statement.bindLong(1, exceptionEntity.id);
                // backups comes second in the exceptions SQL, so filter_selected_origin moves to
                // index 3 here instead of 2.
                String backups = exceptionEntity.backups;
                if (backups == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, backups);
                }
                String exceptionOrigin = exceptionEntity.filterSelectedOrigin;
                if (exceptionOrigin == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, exceptionOrigin);
                }
                statement.bindLong(4, exceptionEntity.genreId);
                statement.bindLong(5, exceptionEntity.addEventReminder);
                String exceptionReminder = exceptionEntity.addProgramReminder;
                if (exceptionReminder == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, exceptionReminder);
                }
                statement.bindLong(7, exceptionEntity.hardwareModel ? 1 : 0);
                ExceptionDaoImpl exceptionDao = (ExceptionDaoImpl) holder;
                exceptionDao.converter.getClass();
                statement.bindLong(8, exceptionEntity.image.id);
                // times is stored as its id through a second converter, like image, at index 9
                // just before the key at 10.
                exceptionDao.genreConverter.getClass();
                statement.bindLong(9, exceptionEntity.times.id);
                statement.bindLong(10, exceptionEntity.id);
                break;
            case 6:
                NavigationEntity navigationEntity = (NavigationEntity) entity;
                statement.bindLong(1, navigationEntity.id);
                // changed is a primitive bound directly at 2. The address join that follows passes
                // limit -1, so every element is included and the "..." marker never appears. An
                // empty list binds an empty string rather than NULL, and a list of "a" and "b"
                // binds "a,b".
                statement.bindLong(2, navigationEntity.changed);
                ((NavigationDao) holder).converter.getClass();
                // Stores the address list as a comma-separated string.
                statement.bindString(3, CollectionsKt.joinToString(navigationEntity.address, ",", "", "", -1, "...", null));
                statement.bindLong(4, navigationEntity.burst);
                statement.bindLong(5, navigationEntity.addEventReminder);
                String navigationReminder = navigationEntity.addProgramReminder;
                if (navigationReminder == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, navigationReminder);
                }
                statement.bindLong(7, navigationEntity.id);
                break;
            case 7:
                HomeScreenEntity homeScreenEntity = (HomeScreenEntity) entity;
                statement.bindLong(1, homeScreenEntity.id);
                // sans_serif_medium sits at index 2 in the home_screen SQL, which pushes
                // filter_selected_origin to 3 and the key to 9.
                statement.bindLong(2, homeScreenEntity.sansSerifMedium);
                String homeScreenOrigin = homeScreenEntity.filterSelectedOrigin;
                if (homeScreenOrigin == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, homeScreenOrigin);
                }
                statement.bindLong(4, homeScreenEntity.genreId);
                statement.bindLong(5, homeScreenEntity.addEventReminder);
                String homeScreenReminder = homeScreenEntity.addProgramReminder;
                if (homeScreenReminder == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, homeScreenReminder);
                }
                statement.bindLong(7, homeScreenEntity.hardwareModel ? 1 : 0);
                HomeScreenDao homeScreenDao = (HomeScreenDao) holder;
                homeScreenDao.converter.getClass();
                statement.bindLong(8, homeScreenEntity.image.id);
                statement.bindLong(9, homeScreenEntity.id);
                break;
            case 8:
                CircuitEntity circuitEntity = (CircuitEntity) entity;
                statement.bindLong(1, circuitEntity.id);
                // problem and addEventReminder are plain longs at 2 and 3. computed follows at 4
                // as the id of its object, read after the holder cast and converter dereference.
                statement.bindLong(2, circuitEntity.problem);
                statement.bindLong(3, circuitEntity.addEventReminder);
                ((CircuitDao) holder).converter.getClass();
                statement.bindLong(4, circuitEntity.computed.id);
                String teamName = circuitEntity.teamName;
                if (teamName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, teamName);
                }
                String stopped = circuitEntity.stopped;
                if (stopped == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, stopped);
                }
                String circuitReminder = circuitEntity.addProgramReminder;
                if (circuitReminder == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, circuitReminder);
                }
                // Key at 8, after seven SET values.
                statement.bindLong(8, circuitEntity.id);
                break;
            default:
                // Handles every kind outside 0 to 8, so the entity must be a SequenceEntity for
                // any such value, or this cast throws.
                SequenceEntity sequenceEntity = (SequenceEntity) entity;
                statement.bindLong(1, sequenceEntity.id);
                String sequenceOrigin = sequenceEntity.filterSelectedOrigin;
                if (sequenceOrigin == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, sequenceOrigin);
                }
                statement.bindLong(3, sequenceEntity.genreId);
                String sequenceReminder = sequenceEntity.addProgramReminder;
                if (sequenceReminder == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, sequenceReminder);
                }
                String identify = sequenceEntity.identify;
                if (identify == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, identify);
                }
                // inserted is a boxed Long: null becomes SQL NULL, and any other value is unboxed
                // for bindLong.
                Long inserted = sequenceEntity.inserted;
                if (inserted == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, inserted);
                }
                // integrity and production are boxed Integers whose non-null values widen from int
                // to long, e.g. 7 binds as 7L.
                Integer integrity = sequenceEntity.integrity;
                if (integrity == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, integrity.intValue());
                }
                Integer production = sequenceEntity.production;
                if (production == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, production.intValue());
                }
                String retail = sequenceEntity.retail;
                if (retail == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, retail);
                }
                String yesterday = sequenceEntity.yesterday;
                if (yesterday == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, yesterday);
                }
                // add_event_reminder and hardware_model come after yesterday in the sequence SQL,
                // at 11 and 12, unlike their positions in dub.
                statement.bindLong(11, sequenceEntity.addEventReminder);
                statement.bindLong(12, sequenceEntity.hardwareModel ? 1 : 0);
                SequenceDaoImpl sequenceDao = (SequenceDaoImpl) holder;
                sequenceDao.converters.getClass();
                statement.bindLong(13, sequenceEntity.image.id);
                // Key at 14, the highest index any branch binds.
                statement.bindLong(14, sequenceEntity.id);
                break;
        }
    }
}
