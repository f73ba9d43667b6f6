/*
 * Reads and writes rows of the store table as NotificationRecord objects through the shared
 * database handle __db. Each of the four query methods gets a pooled RoomSQLiteQuery and binds its
 * arguments. It runs the query through __db.query and maps each cursor row by column name into the
 * thirteen-argument NotificationRecord constructor, then closes the cursor and releases the query
 * in a finally block. Every write runs inside its own begin, setTransactionSuccessful, end block
 * on __db, so a thrown exception rolls the change back. The last wrappers run the read methods and
 * the superclass query inside an outer transaction.
 */
package app.prefs;

import android.database.Cursor;
import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import app.base.Item;
import app.dao.CacheAdapter;
import app.dao.EntityInsertAdapter;
import app.data.BaseDao;
import androidx.room.RoomSQLiteQuery;
import app.model.Entity;
import app.playback2.DeleteStatement;
import app.records.NotificationRecord;
import app.util.IdList;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StoreDao extends BaseDao {
  /**
   * Every statement, query and transaction in this class runs against this database, and every
   * adapter and shared statement is created against the same instance.
   */
  public final TunesDatabase_Impl __db;
  
  /**
   * Used by insertItem and insertAll. It is a separate instance from
   * __insertAdapterOfNotificationRecord, which only insertOrReplace uses.
   */
  public final EntityInsertAdapter __insertionAdapterOfNotificationRecord;
  
  public final EntityInsertAdapter __insertAdapterOfNotificationRecord;
  
  /**
   * The only adapter that updateItem hands records to.
   */
  public final CacheAdapter __deleteAdapterOfNotificationRecord;
  
  /**
   * Pooled single-argument statement behind deleteById. Its SQL text is held by the
   * DeleteStatement, not in this class.
   */
  public final DeleteStatement __preparedStmtOfDeleteById;
  
  public final DeleteStatement __preparedStmtOfDeleteByKey;
  
  /**
   * Creates the adapters and shared statements once per DAO, so later calls reuse them instead of
   * rebuilding them against __db.
   */
  public StoreDao(TunesDatabase_Impl __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationRecord = new EntityInsertAdapter(__db, 16);
    this.__insertAdapterOfNotificationRecord = new EntityInsertAdapter(__db, 17);
    new CacheAdapter(__db, 20);
    this.__deleteAdapterOfNotificationRecord = new CacheAdapter(__db, 21);
    new DeleteStatement(__db, 12);
    new DeleteStatement(__db, 13);
    this.__preparedStmtOfDeleteById = new DeleteStatement(__db, 14);
    new DeleteStatement(__db, 15);
    new DeleteStatement(__db, 16);
    this.__preparedStmtOfDeleteByKey = new DeleteStatement(__db, 11);
  }
  
  /**
   * Returns up to amount rows whose hardware_model is 0, sorted by external from highest down.
   */
  @Override
  public final List getTopList(int amount) {
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM store WHERE hardware_model = ? ORDER BY external DESC LIMIT ?", 2);
    // Index 1 is fixed to 0 rather than taken from a parameter, so every caller gets the same
    // filter. With amount 0 the list is empty, and SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(1, 0L);
    _statement.bindLong(2, amount);
    // This is a blocking query, so Room checks here that it is not being called inside a
    // suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = this.__db.query(_statement, null);
    ArrayList<NotificationRecord> _result;
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of producing wrong values for every row.
      int _cursorIndexOfActionAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
      int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
      int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
      int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
      int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      int _cursorIndexOfAddProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      // Sized to the row count so the list does not have to grow while it fills.
      _result = new ArrayList<NotificationRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        long _tmpActionAlarm = _cursor.getLong(_cursorIndexOfActionAlarm);
        long _tmpAlarm = _cursor.getLong(_cursorIndexOfAlarm);
        // Nullable text and number columns are checked with isNull first, so a SQL NULL becomes
        // Java null. The long columns read straight through getLong have no such check.
        String _tmpBundle = _cursor.isNull(_cursorIndexOfBundle) ? null : _cursor.getString(_cursorIndexOfBundle);
        String _tmpDelete = _cursor.isNull(_cursorIndexOfDelete) ? null : _cursor.getString(_cursorIndexOfDelete);
        Integer _tmpDetails = _cursor.isNull(_cursorIndexOfDetails) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDetails));
        String _tmpDividers = _cursor.isNull(_cursorIndexOfDividers) ? null : _cursor.getString(_cursorIndexOfDividers);
        Long _tmpItem = _cursor.isNull(_cursorIndexOfItem) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfItem));
        long _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
        long _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
        // Stored as an integer, and any non-zero value maps to true: 2 gives true and 0 gives
        // false.
        boolean _tmpHeadline = _cursor.getInt(_cursorIndexOfHeadline) != 0;
        String _tmpStarted = _cursor.isNull(_cursorIndexOfStarted) ? null : _cursor.getString(_cursorIndexOfStarted);
        boolean _tmpHardwareModel = _cursor.getInt(_cursorIndexOfHardwareModel) != 0;
        String _tmpAddProgram = _cursor.isNull(_cursorIndexOfAddProgram) ? null : _cursor.getString(_cursorIndexOfAddProgram);
        _result.add(new NotificationRecord(_tmpActionAlarm, _tmpAlarm, _tmpBundle, _tmpDelete, _tmpDetails, _tmpDividers, _tmpItem, _tmpSearched, _tmpExternal, _tmpHeadline, _tmpStarted, _tmpHardwareModel, _tmpAddProgram));
      } 
    } finally {
      // Runs even if mapping throws. The cursor is closed and the query goes back to Room's pool
      // for reuse.
      _cursor.close();
      _statement.release();
    } 
    return _result;
  }
  
  @Override
  public final List getLatest(int amount) {
    // There is no ORDER BY, so the amount rows returned follow whatever order SQLite scans the
    // table in.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM store LIMIT ?", 1);
    _statement.bindLong(1, amount);
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = this.__db.query(_statement, null);
    ArrayList<NotificationRecord> _result;
    try {
      int _cursorIndexOfActionAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
      int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
      int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
      int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
      int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      int _cursorIndexOfAddProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      _result = new ArrayList<NotificationRecord>(_cursor.getCount());
      // Uses the same mapping as getTopList, and each row becomes one NotificationRecord in cursor
      // order.
      while (_cursor.moveToNext()) {
        long _tmpActionAlarm = _cursor.getLong(_cursorIndexOfActionAlarm);
        long _tmpAlarm = _cursor.getLong(_cursorIndexOfAlarm);
        String _tmpBundle = _cursor.isNull(_cursorIndexOfBundle) ? null : _cursor.getString(_cursorIndexOfBundle);
        String _tmpDelete = _cursor.isNull(_cursorIndexOfDelete) ? null : _cursor.getString(_cursorIndexOfDelete);
        Integer _tmpDetails = _cursor.isNull(_cursorIndexOfDetails) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDetails));
        String _tmpDividers = _cursor.isNull(_cursorIndexOfDividers) ? null : _cursor.getString(_cursorIndexOfDividers);
        Long _tmpItem = _cursor.isNull(_cursorIndexOfItem) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfItem));
        long _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
        long _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
        boolean _tmpHeadline = _cursor.getInt(_cursorIndexOfHeadline) != 0;
        String _tmpStarted = _cursor.isNull(_cursorIndexOfStarted) ? null : _cursor.getString(_cursorIndexOfStarted);
        boolean _tmpHardwareModel = _cursor.getInt(_cursorIndexOfHardwareModel) != 0;
        String _tmpAddProgram = _cursor.isNull(_cursorIndexOfAddProgram) ? null : _cursor.getString(_cursorIndexOfAddProgram);
        _result.add(new NotificationRecord(_tmpActionAlarm, _tmpAlarm, _tmpBundle, _tmpDelete, _tmpDetails, _tmpDividers, _tmpItem, _tmpSearched, _tmpExternal, _tmpHeadline, _tmpStarted, _tmpHardwareModel, _tmpAddProgram));
      } 
    } finally {
      _cursor.close();
      _statement.release();
    } 
    return _result;
  }
  
  @Override
  public final Entity findById(long id) {
    // IN with a single placeholder matches exactly as equality on
    // action_alarm_notification_dismiss would.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM store WHERE action_alarm_notification_dismiss IN (?)", 1);
    _statement.bindLong(1, id);
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = this.__db.query(_statement, null);
    NotificationRecord _result;
    try {
      int _cursorIndexOfActionAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
      int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
      int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
      int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
      int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      int _cursorIndexOfAddProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      // Only the first row is mapped. With no match the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        long _tmpActionAlarm = _cursor.getLong(_cursorIndexOfActionAlarm);
        long _tmpAlarm = _cursor.getLong(_cursorIndexOfAlarm);
        String _tmpBundle = _cursor.isNull(_cursorIndexOfBundle) ? null : _cursor.getString(_cursorIndexOfBundle);
        String _tmpDelete = _cursor.isNull(_cursorIndexOfDelete) ? null : _cursor.getString(_cursorIndexOfDelete);
        Integer _tmpDetails = _cursor.isNull(_cursorIndexOfDetails) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDetails));
        String _tmpDividers = _cursor.isNull(_cursorIndexOfDividers) ? null : _cursor.getString(_cursorIndexOfDividers);
        Long _tmpItem = _cursor.isNull(_cursorIndexOfItem) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfItem));
        long _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
        long _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
        boolean _tmpHeadline = _cursor.getInt(_cursorIndexOfHeadline) != 0;
        String _tmpStarted = _cursor.isNull(_cursorIndexOfStarted) ? null : _cursor.getString(_cursorIndexOfStarted);
        boolean _tmpHardwareModel = _cursor.getInt(_cursorIndexOfHardwareModel) != 0;
        String _tmpAddProgram = _cursor.isNull(_cursorIndexOfAddProgram) ? null : _cursor.getString(_cursorIndexOfAddProgram);
        _result = new NotificationRecord(_tmpActionAlarm, _tmpAlarm, _tmpBundle, _tmpDelete, _tmpDetails, _tmpDividers, _tmpItem, _tmpSearched, _tmpExternal, _tmpHeadline, _tmpStarted, _tmpHardwareModel, _tmpAddProgram);
      } else {
        _result = null;
      } 
    } finally {
      _cursor.close();
      _statement.release();
    } 
    return _result;
  }
  
  /**
   * Sets hardware_model to 1 on each row whose action_alarm_notification_dismiss is in ids, and
   * returns how many rows changed.
   */
  @Override
  public final int setHardwareModelForIds(ArrayList ids) {
    this.__db.assertNotSuspendingTransaction();
    // The IN list is built at call time because its length depends on ids. For three ids,
    // appendPlaceholders adds ?,?,? and the statement ends in (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("UPDATE store SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.append(")").toString());
    // Index 1 holds the new hardware_model value; the ids follow from index 2.
    _stmt.bindLong(1, 1L);
    // For ids [5, null, 9] the bindings are 1 to 1, 2 to 5, 3 to NULL and 4 to 9. A NULL inside IN
    // never equals a row, so that entry matches nothing.
    int _argIndex = 2;
    // Each element of the raw list is cast to Long, so a non-Long element throws
    // ClassCastException during binding, before any transaction is opened.
    for (Long _item : (ArrayList<Long>) ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item.longValue());
      } 
      _argIndex++;
    } 
    // The transaction begins only after binding. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    this.__db.beginTransaction();
    try {
      // Rows changed can be fewer than ids.size() when ids repeat or match no row.
      int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  @Override
  public final int deleteAll(ArrayList ids) {
    this.__db.assertNotSuspendingTransaction();
    // Uses the same placeholder scheme as setHardwareModelForIds, but the ids start at index 1
    // because no value comes before them. Ids [7, 8] give IN (?,?) with 7 bound at 1 and 8 at 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("DELETE FROM store WHERE action_alarm_notification_dismiss IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    SupportSQLiteStatement _stmt = this.__db.compileStatement(_stringBuilder.append(")").toString());
    Iterator iterator = ids.iterator();
    int _argIndex = 1;
    while (iterator.hasNext()) {
      // Each element is cast to Long, so any other type throws before the transaction starts.
      Long _item = (Long) iterator.next();
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item.longValue());
      } 
      _argIndex++;
    } 
    this.__db.beginTransaction();
    try {
      // Counts the deleted rows, and a duplicated id removes its row only once.
      int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  @Override
  public final NotificationRecord findClosest(long id) {
    // Picks the row whose external is nearest to id. With external values 10, 40 and 55 and id 45,
    // the distances are 35, 5 and 10, so the row with 40 wins. When distances are equal, SQLite's
    // order decides.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM store ORDER BY ABS(external - ?) ASC LIMIT 1", 1);
    _statement.bindLong(1, id);
    this.__db.assertNotSuspendingTransaction();
    Cursor _cursor = this.__db.query(_statement, null);
    NotificationRecord _result;
    try {
      int _cursorIndexOfActionAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
      int _cursorIndexOfAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "add_event_reminder");
      int _cursorIndexOfBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "bundle");
      int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      int _cursorIndexOfDividers = CursorUtil.getColumnIndexOrThrow(_cursor, "dividers");
      int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      int _cursorIndexOfSearched = CursorUtil.getColumnIndexOrThrow(_cursor, "searched");
      int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
      int _cursorIndexOfHeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "headline");
      int _cursorIndexOfStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "started");
      int _cursorIndexOfHardwareModel = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware_model");
      int _cursorIndexOfAddProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "add_program_reminder");
      // An empty table yields null.
      if (_cursor.moveToFirst()) {
        long _tmpActionAlarm = _cursor.getLong(_cursorIndexOfActionAlarm);
        long _tmpAlarm = _cursor.getLong(_cursorIndexOfAlarm);
        String _tmpBundle = _cursor.isNull(_cursorIndexOfBundle) ? null : _cursor.getString(_cursorIndexOfBundle);
        String _tmpDelete = _cursor.isNull(_cursorIndexOfDelete) ? null : _cursor.getString(_cursorIndexOfDelete);
        Integer _tmpDetails = _cursor.isNull(_cursorIndexOfDetails) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDetails));
        String _tmpDividers = _cursor.isNull(_cursorIndexOfDividers) ? null : _cursor.getString(_cursorIndexOfDividers);
        Long _tmpItem = _cursor.isNull(_cursorIndexOfItem) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfItem));
        long _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
        long _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
        boolean _tmpHeadline = _cursor.getInt(_cursorIndexOfHeadline) != 0;
        String _tmpStarted = _cursor.isNull(_cursorIndexOfStarted) ? null : _cursor.getString(_cursorIndexOfStarted);
        boolean _tmpHardwareModel = _cursor.getInt(_cursorIndexOfHardwareModel) != 0;
        String _tmpAddProgram = _cursor.isNull(_cursorIndexOfAddProgram) ? null : _cursor.getString(_cursorIndexOfAddProgram);
        _result = new NotificationRecord(_tmpActionAlarm, _tmpAlarm, _tmpBundle, _tmpDelete, _tmpDetails, _tmpDividers, _tmpItem, _tmpSearched, _tmpExternal, _tmpHeadline, _tmpStarted, _tmpHardwareModel, _tmpAddProgram);
      } else {
        _result = null;
      } 
    } finally {
      _cursor.close();
      _statement.release();
    } 
    return _result;
  }
  
  @Override
  public final int updateItem(Item item) {
    // The Item parameter is cast through Object to NotificationRecord, so any other Item type
    // throws ClassCastException before the transaction begins.
    NotificationRecord record = (NotificationRecord) (Object) item;
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The result is the int that the adapter's handle reports for this record, committed only if
      // handle returns normally.
      int _result = this.__deleteAdapterOfNotificationRecord.handle(record);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  @Override
  public final long insertItem(Entity item) {
    NotificationRecord record = (NotificationRecord) item;
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Returns the id the adapter reports for the inserted row. The insert is committed only if
      // no exception is thrown.
      long _result = this.__insertionAdapterOfNotificationRecord.insertAndReturnId(record);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  @Override
  public final List insertAll(List items) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Every item goes in within this one transaction, so a failure part-way through also rolls
      // back the rows already inserted. The adapter's IdList is returned as the List result.
      IdList _result = this.__insertionAdapterOfNotificationRecord.insertAndReturnIdsList(items);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  @Override
  public final int deleteById(long id) {
    this.__db.assertNotSuspendingTransaction();
    // The shared statement comes from its pool slot and is released in finally, after
    // endTransaction, so the next caller can reuse it even when the delete throws.
    SharedSQLiteStatement _stmt = this.__preparedStmtOfDeleteById;
    SupportSQLiteStatement _statement = _stmt.acquire();
    // The single placeholder receives id, and the result is the number of rows the statement
    // affected.
    _statement.bindLong(1, id);
    this.__db.beginTransaction();
    try {
      int _result = _statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      _stmt.release(_statement);
    } 
  }
  
  @Override
  public final Entity queryByKey(long key, String subtype) {
    // Runs findClosest inside an outer transaction with key as its target value. The nested read
    // then executes within that transaction.
    this.__db.beginTransaction();
    try {
      NotificationRecord _result = findClosest(key);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  @Override
  public final List queryList(int type, String param) {
    // Whatever type and param are, this returns getLatest(1), so the list holds at most one
    // record.
    this.__db.beginTransaction();
    try {
      List result = getLatest(1);
      this.__db.setTransactionSuccessful();
      return result;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  @Override
  public final Entity queryEntity(int type, String param) {
    this.__db.beginTransaction();
    try {
      // Delegates to the BaseDao implementation and casts its result. A null result passes the
      // cast, while an entity of another type throws ClassCastException and the transaction rolls
      // back.
      NotificationRecord result = (NotificationRecord) super.queryEntity(type, param);
      this.__db.setTransactionSuccessful();
      return result;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  @Override
  public final long insertOrReplace(Entity item) {
    NotificationRecord record = (NotificationRecord) item;
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Follows the same flow as insertItem, but goes through __insertAdapterOfNotificationRecord,
      // the second insert adapter built in the constructor.
      long _result = this.__insertAdapterOfNotificationRecord.insertAndReturnId(record);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  @Override
  public final int deleteByKey(long id) {
    this.__db.assertNotSuspendingTransaction();
    // Uses the same pooled-statement pattern as deleteById, with the statement held in
    // __preparedStmtOfDeleteByKey. The statement is released after endTransaction whether or not
    // the delete succeeds.
    SharedSQLiteStatement _stmt = this.__preparedStmtOfDeleteByKey;
    SupportSQLiteStatement _statement = _stmt.acquire();
    _statement.bindLong(1, id);
    this.__db.beginTransaction();
    try {
      // Returns the number of rows affected, committed only when the statement completes without
      // throwing.
      int _result = _statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      _stmt.release(_statement);
    } 
  }
}
