/*
 * Reads and writes rows of the file table through the database handle given to the constructor,
 * and maps each row to a FileRecord of thirteen columns. Every write runs inside a transaction on
 * that handle. Each write goes through the insert, replace or update adapter, through a shared
 * statement, or through a DELETE or UPDATE statement compiled on the spot. Reads bind their
 * arguments into a SELECT, map the cursor row by row, and close the cursor and release the query
 * in finally. getRecentItems returns only rows whose hardware_model is 0, and updateAllByIds sets
 * that flag to 1, which removes those rows from that result.
 */
package app.dao;

import app.model.Entity;
import app.model.FileRecord;

import android.database.Cursor;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import app.db.SqlQuery;

import com.garlano.mytunerlib.TunesDatabase;
import androidx.room.util.CursorUtil;

import app.util.IdList;

import app.persistence.BaseDao;

import app.base.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FileDao extends BaseDao {
   /**
    * Every query, compiled statement and transaction in this class goes through this one handle.
    */
   public final TunesDatabase database;
   /**
    * Receives the records from insert and insertAllReturningIds.
    */
   public final EntityInsertAdapter insertAdapter;
   /**
    * Within this class, only insertOrReplace uses this adapter; the two insert paths differ only
    * in which adapter receives the record.
    */
   public final EntityInsertAdapter replaceAdapter;
   /**
    * Applies a record's changes for update and supplies the row count that method returns.
    */
   public final CacheAdapter updateAdapter;
   /**
    * Shared statement that deleteById acquires, binds with one long at index 1, and releases after
    * each use so later calls can reuse it.
    */
   public final SharedQueryStatement deleteStatement;
   /**
    * Shared statement behind deleteByKey, bound the same way with one long at index 1.
    */
   public final SharedQueryStatement clearStatement;

   /**
    * Builds the adapters and shared statements once against the same database, so the write
    * methods only need to bind arguments and execute.
    */
   public FileDao(TunesDatabase database) {
      super();
      this.database = database;
      this.insertAdapter = new EntityInsertAdapter(database, 4);
      this.replaceAdapter = new EntityInsertAdapter(database, 5);
      new CacheAdapter(database, 4);
      this.updateAdapter = new CacheAdapter(database, 5);
      new SharedQueryStatement(database, 9);
      new SharedQueryStatement(database, 11);
      this.deleteStatement = new SharedQueryStatement(database, 13);
      new SharedQueryStatement(database, 14);
      new SharedQueryStatement(database, 15);
      this.clearStatement = new SharedQueryStatement(database, 5);
   }

   @Override
   public final Entity getItem(int index, String name) {
      TunesDatabase db = this.database;
      db.beginTransaction();

      FileRecord record;
      try {
         record = (FileRecord)super.getItem(index, name);
         // Reached only if the lookup returned normally. endTransaction in finally then commits;
         // an exception skips this mark, so endTransaction rolls the transaction back instead.
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return record;
   }

   @Override
   public final List insertAllReturningIds(List entities) {
      TunesDatabase db = this.database;
      // The thread check comes before beginTransaction, so if it throws there is no open
      // transaction left to end.
      db.assertNotMainThread();
      db.beginTransaction();

      IdList ids;
      try {
         ids = this.insertAdapter.insertAll(entities);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return ids;
   }

   @Override
   public final long insert(Entity entity) {
      FileRecord record = (FileRecord)entity;
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      db.beginTransaction();

      long rowId;
      try {
         rowId = this.insertAdapter.insert(record);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return rowId;
   }

   @Override
   public final long insertOrReplace(Entity entity) {
      FileRecord record = (FileRecord)entity;
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      db.beginTransaction();

      long rowId;
      try {
         rowId = this.replaceAdapter.insert(record);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return rowId;
   }

   @Override
   public final int update(Item item) {
      FileRecord record = (FileRecord)(Object)item;
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      db.beginTransaction();

      int count;
      try {
         count = this.updateAdapter.update(record);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return count;
   }

   @Override
   public final FileRecord getNearest(long target) {
      SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM file ORDER BY ABS(alarm - ?) ASC LIMIT 1");
      query.bindLong(1, target);
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      Cursor cursor = db.query(query, null);

      FileRecord record = null;
      try {
         // Column positions are looked up by name once before reading. getColumnIndexOrThrow
         // throws if a column is missing, and the finally block still closes the cursor.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
         int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
         int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
         int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
         int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
         int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
         int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
         int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
         int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
         int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
         int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int programIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         // moveToFirst is false for an empty result, which leaves record null.
         if (cursor.moveToFirst()) {
            long id = cursor.getLong(idIndex);
            long favorite = cursor.getLong(favoriteIndex);
            long alarm = cursor.getLong(alarmIndex);
            double clicked = cursor.getDouble(clickedIndex);
            double device = cursor.getDouble(deviceIndex);
            String dismiss;
            // Nullable columns are checked with isNull first, so SQL NULL becomes a Java null
            // instead of the 0 or empty value a direct getter would give.
            if (cursor.isNull(dismissIndex)) {
               dismiss = null;
            } else {
               dismiss = cursor.getString(dismissIndex);
            }

            Double edit;
            if (cursor.isNull(editIndex)) {
               edit = null;
            } else {
               edit = cursor.getDouble(editIndex);
            }

            Float enabled;
            if (cursor.isNull(enabledIndex)) {
               enabled = null;
            } else {
               enabled = cursor.getFloat(enabledIndex);
            }

            Float format;
            if (cursor.isNull(formatIndex)) {
               format = null;
            } else {
               format = cursor.getFloat(formatIndex);
            }

            Float history;
            if (cursor.isNull(historyIndex)) {
               history = null;
            } else {
               history = cursor.getFloat(historyIndex);
            }

            Float image;
            if (cursor.isNull(imageIndex)) {
               image = null;
            } else {
               image = cursor.getFloat(imageIndex);
            }

            boolean hardwareModel;
            // hardware_model is stored as an integer. Any non-zero value, such as the 1 written by
            // updateAllByIds, maps to true; 0 maps to false.
            if (cursor.getInt(hardwareModelIndex) != 0) {
               hardwareModel = true;
            } else {
               hardwareModel = false;
            }

            String program;
            if (cursor.isNull(programIndex)) {
               program = null;
            } else {
               program = cursor.getString(programIndex);
            }

            // Arguments must follow the FileRecord constructor's positional order. Swapping two
            // values of the same type, such as clicked and device, would still compile but would
            // mix up the fields.
            record = new FileRecord(id, favorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, program);
         }
      } finally {
         // Runs on every exit path, including a throw from a column lookup, so the cursor is
         // closed and the acquired query is released each time.
         cursor.close();
         query.release();
      }

      return record;
   }

   @Override
   public final List getItems(int limit) {
      SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM file LIMIT ?");
      query.bindLong(1, (long)limit);
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      Cursor cursor = db.query(query, null);

      ArrayList result;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
         int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
         int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
         int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
         int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
         int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
         int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
         int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
         int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
         int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
         int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int programIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         // getCount sizes the list to the exact row count up front, so appending the records never
         // has to grow it.
         ArrayList list = new ArrayList(cursor.getCount());

         while(true) {
            boolean hasNext = cursor.moveToNext();
            // result is assigned before the break test so that it is definitely assigned even when
            // the cursor has no rows; in that case an empty list is returned.
            result = list;
            if (!hasNext) {
               break;
            }

            long id = cursor.getLong(idIndex);
            long favorite = cursor.getLong(favoriteIndex);
            long alarm = cursor.getLong(alarmIndex);
            double clicked = cursor.getDouble(clickedIndex);
            double device = cursor.getDouble(deviceIndex);
            String dismiss;
            if (cursor.isNull(dismissIndex)) {
               dismiss = null;
            } else {
               dismiss = cursor.getString(dismissIndex);
            }

            Double edit;
            if (cursor.isNull(editIndex)) {
               edit = null;
            } else {
               edit = cursor.getDouble(editIndex);
            }

            Float enabled;
            if (cursor.isNull(enabledIndex)) {
               enabled = null;
            } else {
               enabled = cursor.getFloat(enabledIndex);
            }

            Float format;
            if (cursor.isNull(formatIndex)) {
               format = null;
            } else {
               format = cursor.getFloat(formatIndex);
            }

            Float history;
            if (cursor.isNull(historyIndex)) {
               history = null;
            } else {
               history = cursor.getFloat(historyIndex);
            }

            Float image;
            if (cursor.isNull(imageIndex)) {
               image = null;
            } else {
               image = cursor.getFloat(imageIndex);
            }

            boolean hardwareModel;
            // Maps hardware_model the same way getNearest does: non-zero becomes true.
            if (cursor.getInt(hardwareModelIndex) != 0) {
               hardwareModel = true;
            } else {
               hardwareModel = false;
            }

            String program;
            if (cursor.isNull(programIndex)) {
               program = null;
            } else {
               program = cursor.getString(programIndex);
            }

            // Each row is built exactly as in getNearest and appended in cursor order.
            list.add(new FileRecord(id, favorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, program));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   // Reads at most count rows.
   @Override
   public final List getFirstItems(int count, String name) {
      // The nested getItems performs its own thread check and query while this transaction is
      // open, so the read runs as one unit.
      TunesDatabase db = this.database;
      db.beginTransaction();

      List items;
      try {
         items = this.getItems(count);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return items;
   }

   @Override
   public final List getRecentItems(int limit) {
      SqlQuery query = SqlQuery.acquire(2, "SELECT * FROM file WHERE hardware_model = ? ORDER BY alarm DESC LIMIT ?");
      // The flag value is bound as parameter 1 and the limit as parameter 2, matching the order of
      // the placeholders in the SQL text.
      query.bindLong(1, 0);
      query.bindLong(2, (long)limit);
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      Cursor cursor = db.query(query, null);

      ArrayList result;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
         int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
         int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
         int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
         int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
         int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
         int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
         int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
         int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
         int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
         int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int programIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         // Sized to the filtered row count, which may be smaller than limit.
         ArrayList list = new ArrayList(cursor.getCount());

         while(true) {
            boolean hasNext = cursor.moveToNext();
            // Assigned before the break so that an empty result still returns an empty list.
            result = list;
            if (!hasNext) {
               break;
            }

            long id = cursor.getLong(idIndex);
            long favorite = cursor.getLong(favoriteIndex);
            long alarm = cursor.getLong(alarmIndex);
            double clicked = cursor.getDouble(clickedIndex);
            double device = cursor.getDouble(deviceIndex);
            String dismiss;
            if (cursor.isNull(dismissIndex)) {
               dismiss = null;
            } else {
               dismiss = cursor.getString(dismissIndex);
            }

            Double edit;
            if (cursor.isNull(editIndex)) {
               edit = null;
            } else {
               edit = cursor.getDouble(editIndex);
            }

            Float enabled;
            if (cursor.isNull(enabledIndex)) {
               enabled = null;
            } else {
               enabled = cursor.getFloat(enabledIndex);
            }

            Float format;
            if (cursor.isNull(formatIndex)) {
               format = null;
            } else {
               format = cursor.getFloat(formatIndex);
            }

            Float history;
            if (cursor.isNull(historyIndex)) {
               history = null;
            } else {
               history = cursor.getFloat(historyIndex);
            }

            Float image;
            if (cursor.isNull(imageIndex)) {
               image = null;
            } else {
               image = cursor.getFloat(imageIndex);
            }

            boolean hardwareModel;
            if (cursor.getInt(hardwareModelIndex) != 0) {
               hardwareModel = true;
            } else {
               hardwareModel = false;
            }

            String program;
            if (cursor.isNull(programIndex)) {
               program = null;
            } else {
               program = cursor.getString(programIndex);
            }

            // Rows are appended in the query's descending-alarm order, so index 0 holds the newest
            // unflagged record.
            list.add(new FileRecord(id, favorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, program));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   @Override
   public final Entity getById(long id) {
      SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM file WHERE action_alarm_notification_dismiss IN (?)");
      query.bindLong(1, id);
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      Cursor cursor = db.query(query, null);

      FileRecord record = null;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite");
         int alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm");
         int clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked");
         int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
         int dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss");
         int editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit");
         int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
         int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
         int historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history");
         int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
         int hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model");
         int programIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         // Only the first row is read; any further rows with the same id value would be ignored.
         if (cursor.moveToFirst()) {
            long recordId = cursor.getLong(idIndex);
            long favorite = cursor.getLong(favoriteIndex);
            long alarm = cursor.getLong(alarmIndex);
            double clicked = cursor.getDouble(clickedIndex);
            double device = cursor.getDouble(deviceIndex);
            String dismiss;
            if (cursor.isNull(dismissIndex)) {
               dismiss = null;
            } else {
               dismiss = cursor.getString(dismissIndex);
            }

            Double edit;
            if (cursor.isNull(editIndex)) {
               edit = null;
            } else {
               edit = cursor.getDouble(editIndex);
            }

            Float enabled;
            if (cursor.isNull(enabledIndex)) {
               enabled = null;
            } else {
               enabled = cursor.getFloat(enabledIndex);
            }

            Float format;
            if (cursor.isNull(formatIndex)) {
               format = null;
            } else {
               format = cursor.getFloat(formatIndex);
            }

            Float history;
            if (cursor.isNull(historyIndex)) {
               history = null;
            } else {
               history = cursor.getFloat(historyIndex);
            }

            Float image;
            if (cursor.isNull(imageIndex)) {
               image = null;
            } else {
               image = cursor.getFloat(imageIndex);
            }

            boolean hardwareModel;
            if (cursor.getInt(hardwareModelIndex) != 0) {
               hardwareModel = true;
            } else {
               hardwareModel = false;
            }

            String program;
            if (cursor.isNull(programIndex)) {
               program = null;
            } else {
               program = cursor.getString(programIndex);
            }

            // The loaded id goes into recordId rather than id so that it does not shadow the
            // parameter; it is passed first, as in the other readers.
            record = new FileRecord(recordId, favorite, alarm, clicked, device, dismiss, edit, enabled, format, history, image, hardwareModel, program);
         }
      } finally {
         cursor.close();
         query.release();
      }

      return record;
   }

   @Override
   public final Entity getNearestItem(long target, String extra) {
      TunesDatabase db = this.database;
      db.beginTransaction();

      FileRecord record;
      try {
         record = this.getNearest(target);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return record;
   }

   @Override
   public final int deleteAllByIds(ArrayList ids) {
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      StringBuilder builder = new StringBuilder();
      builder.append("DELETE FROM file WHERE action_alarm_notification_dismiss IN (");
      // one placeholder per id
      StringUtil.appendPlaceholders(builder, ids.size());
      builder.append(")");
      SupportSQLiteStatement statement = db.compileStatement(builder.toString());
      int index = 1;

      long value;
      // index advances once per element, whether the element is null or not, so each binding stays
      // in step with its placeholder.
      for(Iterator iterator = ids.iterator(); iterator.hasNext(); ++index) {
         Long id = (Long)iterator.next();
         // A null element is bound as NULL, which never equals any value in an SQL IN test, so it
         // removes no row while keeping later indexes aligned.
         if (id == null) {
            statement.bindNull(index);
         } else {
            value = id;
            statement.bindLong(index, value);
         }
      }

      db.beginTransaction();

      int count;
      try {
         count = statement.executeUpdateDelete();
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return count;
   }

   @Override
   public final int deleteByKey(long key) {
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      SharedSQLiteStatement shared = this.clearStatement;
      SupportSQLiteStatement statement = shared.acquire();
      statement.bindLong(1, key);
      db.beginTransaction();

      int count;
      try {
         count = statement.executeUpdateDelete();
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
         // The release follows endTransaction in the same finally, so the shared statement goes
         // back whether or not the delete throws, and the next acquire can reuse it.
         shared.release(statement);
      }

      return count;
   }

   @Override
   public final int deleteById(long id) {
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      SharedSQLiteStatement shared = this.deleteStatement;
      SupportSQLiteStatement statement = shared.acquire();
      statement.bindLong(1, id);
      db.beginTransaction();

      int count;
      try {
         count = statement.executeUpdateDelete();
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
         shared.release(statement);
      }

      return count;
   }

   // Sets hardware_model to 1 for the given ids.
   @Override
   public final int updateAllByIds(ArrayList ids) {
      // Placeholder 1 carries the flag value, so the ids start at index 2. For ids 7 and 9, the
      // text ends IN (?,?) and the ids bind at indexes 2 and 3, giving three placeholders in
      // total.
      TunesDatabase db = this.database;
      db.assertNotMainThread();
      StringBuilder builder = new StringBuilder();
      builder.append("UPDATE file SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
      // one placeholder per id
      StringUtil.appendPlaceholders(builder, ids.size());
      builder.append(")");
      SupportSQLiteStatement statement = db.compileStatement(builder.toString());
      // The flag is bound first because it comes before the IN list in the SQL text, so its index
      // is always 1.
      statement.bindLong(1, 1);
      int index = 2;

      long value;
      for(Iterator iterator = ids.iterator(); iterator.hasNext(); ++index) {
         Long id = (Long)iterator.next();
         if (id == null) {
            // A null id binds as NULL, which matches no row, and index still advances for the next
            // id.
            statement.bindNull(index);
         } else {
            value = id;
            statement.bindLong(index, value);
         }
      }

      db.beginTransaction();

      int count;
      try {
         // Returns the number of rows matched by the IN list, which includes matching rows whose
         // flag was already 1.
         count = statement.executeUpdateDelete();
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return count;
   }
}
