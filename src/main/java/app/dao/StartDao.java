/*
 * Reads and writes rows of the start table through a TunesDatabase_Impl handle, and maps each row
 * to an Item built from five columns. Writes go through the insert, replace or update adapter, or
 * through a shared or freshly compiled DELETE statement. Each write runs inside a transaction that
 * is marked successful only after the work returns. Queries bind their arguments, map the cursor
 * column by column, and close the cursor and release the query in finally. getNearestItem,
 * getItem, getRecentItems and getFirstItems wrap a direct reader or the base class lookup in a
 * transaction.
 */
package app.dao;

import app.model.Entity;

import android.database.Cursor;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import app.base.Item;

import app.db.SqlQuery;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import androidx.room.util.CursorUtil;

import app.util.IdList;

import app.persistence.BaseDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StartDao extends BaseDao {
   /**
    * Every query, statement and transaction in this class goes through this one handle.
    */
   public final TunesDatabase_Impl database;
   /**
    * Receives the items from insert and insertAllReturningIds.
    */
   public final EntityInsertAdapter insertAdapter;
   /**
    * Within this class, only insertOrReplace uses this adapter.
    */
   public final EntityInsertAdapter replaceAdapter;
   public final CacheAdapter updateAdapter;
   /**
    * Shared statement for deleteById, taking the id as its one bound long at index 1.
    */
   public final SharedQueryStatement deleteStatement;

   /**
    * Creates the adapters and shared statements once against the given database, so each call only
    * binds arguments and runs.
    */
   public StartDao(TunesDatabase_Impl database) {
      this.database = database;
      this.insertAdapter = new EntityInsertAdapter(database, 2);
      this.replaceAdapter = new EntityInsertAdapter(database, 3);
      new CacheAdapter(database, 2);
      this.updateAdapter = new CacheAdapter(database, 3);
      new SharedQueryStatement(database, 6);
      new SharedQueryStatement(database, 7);
      this.deleteStatement = new SharedQueryStatement(database, 8);
      new SharedQueryStatement(database, 10);
      new SharedQueryStatement(database, 12);
   }

   @Override
   public final Entity getNearestItem(long target, String extra) {
      TunesDatabase_Impl db = this.database;
      db.beginTransaction();

      Item item;
      try {
         item = this.getNearest(target);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return item;
   }

   @Override
   public final Entity getItem(int index, String name) {
      TunesDatabase_Impl db = this.database;
      db.beginTransaction();

      Item item;
      try {
         item = (Item)super.getItem(index, name);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return item;
   }

   @Override
   public final List getRecentItems(int limit) {
      TunesDatabase_Impl db = this.database;
      db.beginTransaction();

      List items;
      try {
         items = this.getItems(limit);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return items;
   }

   // Reads at most count rows.
   @Override
   public final List getFirstItems(int count, String name) {
      // The nested getItems performs its own thread check and query while this transaction is
      // open.
      TunesDatabase_Impl db = this.database;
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
   public final int deleteByKey(long key) {
      return 0;
   }

   @Override
   public final long insert(Entity entity) {
      Item item = (Item)entity;
      TunesDatabase_Impl db = this.database;
      db.assertNotMainThread();
      db.beginTransaction();

      long rowId;
      try {
         rowId = this.insertAdapter.insert(item);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return rowId;
   }

   @Override
   public final int deleteById(long id) {
      TunesDatabase_Impl db = this.database;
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

   @Override
   public final int deleteAllByIds(ArrayList ids) {
      TunesDatabase_Impl db = this.database;
      db.assertNotSuspendingTransaction();
      StringBuilder builder = StringUtil.newStringBuilder().append("DELETE FROM start WHERE action_alarm_notification_dismiss IN (");
      // one placeholder per id
      StringUtil.appendPlaceholders(builder, ids.size());
      builder.append(")");
      SupportSQLiteStatement statement = db.compileStatement(builder.toString());
      int index = 1;

      long value;
      for(Iterator iterator = ids.iterator(); iterator.hasNext(); ++index) {
         Long id = (Long)iterator.next();
         // A null id binds as NULL, which matches no row, and index still advances for the next
         // id.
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
   public final int updateAllByIds(ArrayList ids) {
      return 0;
   }

   @Override
   public final List insertAllReturningIds(List entities) {
      TunesDatabase_Impl db = this.database;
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
   public final long insertOrReplace(Entity entity) {
      Item item = (Item)entity;
      TunesDatabase_Impl db = this.database;
      db.assertNotMainThread();
      db.beginTransaction();

      long rowId;
      try {
         rowId = this.replaceAdapter.insert(item);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return rowId;
   }

   @Override
   public final int update(Item item) {
      TunesDatabase_Impl db = this.database;
      db.assertNotMainThread();
      db.beginTransaction();

      int count;
      try {
         count = this.updateAdapter.update(item);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      return count;
   }

   @Override
   public final Item getNearest(long target) {
      SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM start ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1");
      query.bindLong(1, target);
      TunesDatabase_Impl db = this.database;
      db.assertNotMainThread();
      Cursor cursor = db.query(query, null);

      Item item = null;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int blurredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blurred");
         int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
         int episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
         int programIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         if (cursor.moveToFirst()) {
            long id = cursor.getLong(idIndex);
            long blurred = cursor.getLong(blurredIndex);
            long reminder = cursor.getLong(reminderIndex);
            boolean episode;
            // episode is stored as an integer; any non-zero value maps to true.
            if (cursor.getInt(episodeIndex) != 0) {
               episode = true;
            } else {
               episode = false;
            }

            String program;
            // add_program_reminder is the only column checked with isNull; the other four are read
            // with primitive getters.
            if (cursor.isNull(programIndex)) {
               program = null;
            } else {
               program = cursor.getString(programIndex);
            }

            // Arguments follow the Item constructor's positional order; swapping the two long
            // values would compile but would mix up the fields.
            item = new Item(id, blurred, reminder, episode, program);
         }
      } finally {
         // Runs on every exit path, including a throw from getColumnIndexOrThrow.
         cursor.close();
         query.release();
      }

      return item;
   }

   @Override
   public final Entity getById(long id) {
      SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM start WHERE action_alarm_notification_dismiss IN (?)");
      query.bindLong(1, id);
      TunesDatabase_Impl db = this.database;
      db.assertNotMainThread();
      Cursor cursor = db.query(query, null);

      Item item = null;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int blurredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blurred");
         int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
         int episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
         int programIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         if (cursor.moveToFirst()) {
            long itemId = cursor.getLong(idIndex);
            long blurred = cursor.getLong(blurredIndex);
            long reminder = cursor.getLong(reminderIndex);
            boolean episode;
            if (cursor.getInt(episodeIndex) != 0) {
               episode = true;
            } else {
               episode = false;
            }

            String program;
            if (cursor.isNull(programIndex)) {
               program = null;
            } else {
               program = cursor.getString(programIndex);
            }

            item = new Item(itemId, blurred, reminder, episode, program);
         }
      } finally {
         cursor.close();
         query.release();
      }

      return item;
   }

   @Override
   public final List getItems(int limit) {
      SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM start LIMIT ?");
      query.bindLong(1, (long)limit);
      TunesDatabase_Impl db = this.database;
      db.assertNotMainThread();
      Cursor cursor = db.query(query, null);

      ArrayList result;
      try {
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
         int blurredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blurred");
         int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder");
         int episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode");
         int programIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder");
         // Sized from getCount so that appending the rows never has to grow the list.
         ArrayList list = new ArrayList(cursor.getCount());

         while(true) {
            boolean hasNext = cursor.moveToNext();
            // Assigning before the break keeps result set when the cursor is empty, so an empty
            // list is returned.
            result = list;
            if (!hasNext) {
               break;
            }

            long id = cursor.getLong(idIndex);
            long blurred = cursor.getLong(blurredIndex);
            long reminder = cursor.getLong(reminderIndex);
            boolean episode;
            if (cursor.getInt(episodeIndex) != 0) {
               episode = true;
            } else {
               episode = false;
            }

            String program;
            if (cursor.isNull(programIndex)) {
               program = null;
            } else {
               program = cursor.getString(programIndex);
            }

            // Each row is mapped the same way as in getNearest and appended in cursor order.
            list.add(new Item(id, blurred, reminder, episode, program));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }
}
