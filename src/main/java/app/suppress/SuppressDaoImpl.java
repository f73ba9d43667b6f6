/*
 * Reads and writes rows of the suppress table as SuppressEntity objects through the database
 * handle passed to the constructor. Writes go through adapters and shared prepared statements that
 * the constructor creates once. Each write runs in its own transaction, which commits only if the
 * call reaches setTransactionSuccessful and is otherwise rolled back by endTransaction in the
 * finally block. Reads bind their arguments into an SqlQuery, run it, and build each
 * SuppressEntity column by column: breach_report and image_id go through the two converter fields,
 * and hardware_model becomes a boolean. Most methods first assert that they are not running on the
 * main thread.
 */
package app.suppress;

import app.wrapper.WorkSpecQueries;

import tier.SuppressEntity;
import tier.LevelBase;
import tier.TierBase;

import dao.BaseDao;

import app.database.update.EntityUpdateAdapter;

import model.Entity;

import app.dao.CacheAdapter;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import database.SqlQuery;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import app.base.Item;

import collection.IdList;

import java.util.ArrayList;
import java.util.List;

import converter.GenreConverter;

import registry.ComponentRegistry;

/**
 * Overrides BaseDao's data methods for the suppress table, and every one of them works through the
 * single __db handle.
 */
@SuppressWarnings("deprecation")
public final class SuppressDaoImpl extends BaseDao {
  /**
   * Turns the int stored in breach_report into a LevelBase, and is shared by every read method
   * below.
   */
  public final GenreConverter genreConverter = new GenreConverter(5);
  /**
   * Turns the int stored in image_id into a TierBase for every read method. findByOriginAndImage
   * compares the raw int against image_id in its WHERE clause instead.
   */
  public final ComponentRegistry imageConverter = new ComponentRegistry(0);
  /**
   * Every transaction begun on this handle is also ended on it in the same method, so no call
   * leaves a transaction open.
   */
  public final TunesDatabase_Impl __db;
  /**
   * Used by insertItem and insertAllIds. It is the same class as the replace adapter below and
   * differs only in the 0 passed to its constructor instead of 1.
   */
  public final SuppressInsertAdapter __insertAdapterOfSuppressEntity;
  /**
   * Used only by insertOrReplace.
   */
  public final SuppressInsertAdapter __replaceAdapterOfSuppressEntity;
  /**
   * Used only by deleteItem. Its handle result is the count that deleteItem returns.
   */
  public final EntityUpdateAdapter __deleteAdapterOfSuppressEntity;
  /**
   * These fields are typed WorkSpecQueries but handled as SharedSQLiteStatement, so each call
   * acquires the statement, binds it and releases it instead of compiling new SQL.
   */
  public final WorkSpecQueries __preparedStmtOfDeleteById;
  public final WorkSpecQueries __preparedStmtOfDeleteInternal;

  /**
   * Builds each adapter and statement against the same database handle that is stored in __db, so
   * writes and reads share one connection source.
   */
  public SuppressDaoImpl(@NonNull final TunesDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfSuppressEntity = new SuppressInsertAdapter(this, __db, 0);
    this.__replaceAdapterOfSuppressEntity = new SuppressInsertAdapter(this, __db, 1);
    // Created but not kept.
    new CacheAdapter(__db, 10);
    this.__deleteAdapterOfSuppressEntity = new EntityUpdateAdapter(this, __db, 3);
    new WorkSpecQueries(__db, 25);
    new WorkSpecQueries(__db, 26);
    this.__preparedStmtOfDeleteById = new WorkSpecQueries(__db, 27);
    new WorkSpecQueries(__db, 28);
    new WorkSpecQueries(__db, 29);
    this.__preparedStmtOfDeleteInternal = new WorkSpecQueries(__db, 24);
  }

  /**
   * Inserts one entity and returns the id from insertAndReturnId. The cast means that passing
   * another Entity subtype throws ClassCastException inside the try, before
   * setTransactionSuccessful, so endTransaction rolls the insert back.
   */
  @Override
  public long insertItem(@NonNull final Entity suppressEntity) {
    // The thread check comes before beginTransaction, so a call from the wrong thread fails
    // without opening a transaction.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfSuppressEntity.insertAndReturnId((SuppressEntity) suppressEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // This runs even after the return in the try. It commits when the transaction was marked
      // successful and rolls back when an exception skipped that step.
      __db.endTransaction();
    }
  }

  /**
   * Has the same shape as insertItem, but goes through __replaceAdapterOfSuppressEntity, so only
   * that adapter decides how an existing row is treated.
   */
  @Override
  public long insertOrReplace(@NonNull final Entity suppressEntity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      final long _result = __replaceAdapterOfSuppressEntity.insertAndReturnId((SuppressEntity) suppressEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The cast through Object compiles whatever the static relation between Item and SuppressEntity
   * is. The type is checked only at run time, and a wrong type throws before the transaction is
   * marked successful.
   */
  @Override
  public int deleteItem(@NonNull final Item suppressEntity) {
    int _result = 0;
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The count starts at 0 and takes whatever handle returns for this single entity.
      _result += __deleteAdapterOfSuppressEntity.handle((SuppressEntity) (Object) suppressEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds id to placeholder 1 of the shared statement and returns executeUpdateDelete's count of
   * changed rows, which is 0 when nothing matched.
   */
  @Override
  public int deleteById(final long id) {
    __db.assertNotMainThread();
    final SharedSQLiteStatement _stmt = __preparedStmtOfDeleteById;
    // The statement is acquired before the transaction begins and released only in the finally
    // block, after endTransaction, so it goes back to the shared statement even when execution
    // throws.
    final SupportSQLiteStatement _stmtCompat = _stmt.acquire();
    _stmtCompat.bindLong(1, id);
    __db.beginTransaction();
    try {
      final int _result = _stmtCompat.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      _stmt.release(_stmtCompat);
    }
  }

  /**
   * Has the same acquire, bind, execute and release shape as deleteById, but uses the statement
   * held in __preparedStmtOfDeleteInternal. It returns that statement's changed-row count.
   */
  @Override
  public int deleteInternal(final long id) {
    __db.assertNotMainThread();
    final SharedSQLiteStatement _stmt = __preparedStmtOfDeleteInternal;
    final SupportSQLiteStatement _stmtCompat = _stmt.acquire();
    _stmtCompat.bindLong(1, id);
    __db.beginTransaction();
    try {
      final int _result = _stmtCompat.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      _stmt.release(_stmtCompat);
    }
  }

  /**
   * Builds the SQL on each call with one placeholder per list element. For ids [4, 9] the text is
   * "DELETE FROM suppress WHERE action_alarm_notification_dismiss IN (?,?)", with 4 bound to index
   * 1 and 9 to index 2.
   */
  @Override
  public int deleteByIds(@NonNull final ArrayList ids) {
    // Unlike the single-row methods, this one checks assertNotSuspendingTransaction rather than
    // the thread.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("DELETE FROM suppress WHERE action_alarm_notification_dismiss IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1 in list order, so the loop binds exactly _inputSize
    // arguments.
    int _argIndex = 1;
    // The raw list is cast to ArrayList<Long>, so an element that is not a Long throws
    // ClassCastException here, before any transaction begins.
    for (Long _item : (ArrayList<Long>) ids) {
      if (_item == null) {
        // A null element binds NULL. In SQL, a comparison with NULL inside IN is never true, so
        // that entry removes no row.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets hardware_model to 1 for every listed id and returns the number of rows changed. For ids
   * [4, 9] the text ends "in (?,?)", and it binds 1 at index 1, 4 at index 2 and 9 at index 3.
   */
  @Override
  public int updateHardwareModelByIds(@NonNull final ArrayList ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("UPDATE suppress SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = 1;
    // Placeholder 1 is the SET value. The constant 1 is what the read methods later turn into
    // true.
    _stmt.bindLong(_argIndex, _tmp);
    // The id placeholders follow the SET value, so binding restarts at 2.
    _argIndex = 2;
    for (Long _item : (ArrayList<Long>) ids) {
      if (_item == null) {
        // As in deleteByIds, a null id binds NULL, and that NULL matches no row.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * IN with one placeholder behaves as equality on the id column. The method returns null when no
   * row has that id.
   */
  @Override
  @Nullable
  public Entity findById(final long id) {
    final String _sql = "SELECT * FROM suppress WHERE action_alarm_notification_dismiss IN (?)";
    final SqlQuery _statement = SqlQuery.acquire(1, _sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotMainThread();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column indexes are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the result lacks a column, so renaming any of these columns breaks this read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final SuppressEntity _result;
      // Only the first row is turned into an entity. An empty result skips straight to null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        // The text columns are checked with isNull so that a stored NULL stays null in the entity
        // instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final LevelBase _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        // The raw int goes through genreConverter. The mapping to a LevelBase lives entirely in
        // that converter.
        _tmpBreachReport = genreConverter.toLevel(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        // Any nonzero value reads as true, so 1 or 2 gives true and only 0 gives false.
        _tmpHardwareModel = _tmp_1 != 0;
        final TierBase _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        _tmpImageId = imageConverter.toTier(_tmp_2);
        // The arguments must follow SuppressEntity's constructor order. Swapping the two long
        // values or the two string values would still compile.
        _result = new SuppressEntity(_tmpId,_tmpSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup or a converter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to number rows with the largest add_event_reminder first. For example, with number
   * 3 and five stored rows, it returns the three with the highest values. An empty table gives an
   * empty list, never null.
   */
  @Override
  @NonNull
  public List<Entity> findAllLimited(final int number) {
    final String _sql = "SELECT * FROM suppress ORDER BY add_event_reminder DESC LIMIT ?";
    final SqlQuery _statement = SqlQuery.acquire(1, _sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, number);
    __db.assertNotMainThread();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      // The list is sized to the cursor's row count, so adding the rows never grows it.
      final List<Entity> _result = new ArrayList<Entity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuppressEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final LevelBase _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        _tmpBreachReport = genreConverter.toLevel(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final TierBase _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        _tmpImageId = imageConverter.toTier(_tmp_2);
        _item = new SuppressEntity(_tmpId,_tmpSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
        // Rows are appended in cursor order, so the list keeps the SQL's descending
        // add_event_reminder order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The parameter number fills the LIMIT, not the hardware_model filter. The filter is always the
   * constant 0, so only rows whose flag reads false come back, newest first. For example, number 2
   * returns at most two such rows.
   */
  @Override
  @NonNull
  public List<Entity> findByHardwareModel(final int number) {
    final String _sql = "SELECT * FROM suppress WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
    final SqlQuery _statement = SqlQuery.acquire(2, _sql);
    int _argIndex = 1;
    // The constant 0 takes placeholder 1 and number takes placeholder 2, which matches the order
    // of the ? marks in the SQL.
    final int _tmp = 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, number);
    __db.assertNotMainThread();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final List<Entity> _result = new ArrayList<Entity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuppressEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final LevelBase _tmpBreachReport;
        // The name _tmp is already used by the bound constant, so the cursor temporaries in this
        // method are shifted to _tmp_1 through _tmp_3.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBreachReport);
        _tmpBreachReport = genreConverter.toLevel(_tmp_1);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_2 != 0;
        final TierBase _tmpImageId;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImageId);
        _tmpImageId = imageConverter.toTier(_tmp_3);
        _item = new SuppressEntity(_tmpId,_tmpSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
        _result.add(_item);
      }
      // The list is never null. It is empty when no row has hardware_model 0.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts the whole list inside one transaction. If the adapter throws partway through,
   * endTransaction rolls back the rows already inserted in this call. The IdList that the adapter
   * builds is returned as is.
   */
  @Override
  @NonNull
  public List insertAllIds(@NonNull final List objList) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      final IdList _result = __insertAdapterOfSuppressEntity.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Picks the row whose genre_id is nearest to genreId. For genreId 10 and rows with 7 and 12, the
   * distances are 3 and 2, so the row with 12 wins. SQL leaves the order of equal distances
   * unspecified, and an empty table gives null.
   */
  @Override
  @Nullable
  public Entity findClosestByGenre(final long genreId) {
    final String _sql = "SELECT * FROM suppress ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
    final SqlQuery _statement = SqlQuery.acquire(1, _sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, genreId);
    __db.assertNotMainThread();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final SuppressEntity _result;
      // LIMIT 1 leaves at most one row, so moveToFirst alone decides between an entity and null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final LevelBase _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        _tmpBreachReport = genreConverter.toLevel(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final TierBase _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        _tmpImageId = imageConverter.toTier(_tmp_2);
        _result = new SuppressEntity(_tmpId,_tmpSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Wraps the BaseDao implementation in a transaction, with no thread check. The cast happens
   * inside the try, so a result that is not a SuppressEntity throws before
   * setTransactionSuccessful, and the work is rolled back. A null result passes the cast and is
   * returned.
   */
  @Override
  public Entity runInTransaction(final int index, final String contentValues) {
    final SuppressEntity _result;
    __db.beginTransaction();
    try {
      _result = (SuppressEntity)super.runInTransaction(index, contentValues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    // The result is returned only after endTransaction has run, so the caller gets it once the
    // transaction has ended.
    return _result;
  }

  /**
   * Like findClosestByGenre, but only among rows whose filter_selected_origin equals origin. For
   * rows with genre_id 3 and 8 under that origin and genreId 6, the distances are 3 and 2, so the
   * row with 8 is returned.
   */
  @Override
  @Nullable
  public Entity findClosestByOriginAndGenre(final long genreId, final String origin) {
    final String _sql = "SELECT * FROM suppress WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
    final SqlQuery _statement = SqlQuery.acquire(2, _sql);
    int _argIndex = 1;
    // A null origin binds NULL. In SQL, "= NULL" is never true, so the method then returns null
    // even if rows exist.
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    // The bind order follows the SQL rather than the method signature: origin goes to placeholder
    // 1 and genreId to placeholder 2.
    _argIndex = 2;
    _statement.bindLong(_argIndex, genreId);
    __db.assertNotMainThread();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final SuppressEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final LevelBase _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        _tmpBreachReport = genreConverter.toLevel(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final TierBase _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        _tmpImageId = imageConverter.toTier(_tmp_2);
        _result = new SuppressEntity(_tmpId,_tmpSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on both origin and the raw image_id int. The result is a list that holds zero or one
   * entity, never null.
   */
  @Override
  @NonNull
  public List<Entity> findByOriginAndImage(final int imageId, final String origin) {
    final String _sql = "SELECT * FROM suppress WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
    final SqlQuery _statement = SqlQuery.acquire(3, _sql);
    int _argIndex = 1;
    // As in findClosestByOriginAndGenre, a null origin binds NULL and so yields an empty list.
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    _argIndex = 2;
    // imageId is compared with the stored int as is. It is the same value that
    // imageConverter.toTier receives when the row is read back.
    _statement.bindLong(_argIndex, imageId);
    _argIndex = 3;
    // Only the most recent row is returned.
    _statement.bindLong(_argIndex, 1);
    __db.assertNotMainThread();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      final int _cursorIndexOfSelectedOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
      final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genre_id");
      final int _cursorIndexOfBreachReport = CursorUtil.getColumnIndexOrThrow(_cursor, "breach_report");
      final int _cursorIndexOfAddEventReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      final int _cursorIndexOfAddProgramReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      final int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      // The list is sized from the cursor count, which here is at most one row.
      final List<Entity> _result = new ArrayList<Entity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SuppressEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSelectedOrigin;
        if (_cursor.isNull(_cursorIndexOfSelectedOrigin)) {
          _tmpSelectedOrigin = null;
        } else {
          _tmpSelectedOrigin = _cursor.getString(_cursorIndexOfSelectedOrigin);
        }
        final long _tmpGenreId;
        _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
        final LevelBase _tmpBreachReport;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBreachReport);
        _tmpBreachReport = genreConverter.toLevel(_tmp);
        final long _tmpAddEventReminder;
        _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
        final String _tmpAddProgramReminder;
        if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
          _tmpAddProgramReminder = null;
        } else {
          _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
        }
        final boolean _tmpHardwareModel;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
        _tmpHardwareModel = _tmp_1 != 0;
        final TierBase _tmpImageId;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImageId);
        _tmpImageId = imageConverter.toTier(_tmp_2);
        _item = new SuppressEntity(_tmpId,_tmpSelectedOrigin,_tmpGenreId,_tmpBreachReport,_tmpAddEventReminder,_tmpAddProgramReminder,_tmpHardwareModel,_tmpImageId);
        _result.add(_item);
      }
      // The entity comes from the row with the largest add_event_reminder for this origin and
      // image pair.
      return _result;
    } finally {
      // The cursor is closed and the query released before the method returns or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
