/*
 * Room's implementation of the job status DAO, which binds each ManualImageUploadJobStatus into
 * SQLite parameters on insert and builds new objects from cursor rows on read. Writes run in an
 * explicit transaction that commits only if the statement finishes without throwing. Reads run a
 * pooled query and map columns by name. The insert and delete statements are created once in the
 * constructor and shared by every call on this instance, and each acquired statement or query is
 * released in a finally block.
 */
package com.bellazo.android.repository.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ManualImageUploadJobStatusDAO_Impl implements ManualImageUploadJobStatusDAO {
  // Database that every statement and cursor here runs against; the write methods also open and
  // end their transactions on it.
  private final RoomDatabase __db;

  // Builds the INSERT OR REPLACE statement and copies the nine column values of a job status into
  // it, in the order its column list gives.
  private final EntityInsertionAdapter<ManualImageUploadJobStatus> __insertionAdapterOfManualImageUploadJobStatus;

  // Reusable compiled delete by job id; each acquire must be matched by a release before the
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ManualImageUploadJobStatusDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfManualImageUploadJobStatus = new EntityInsertionAdapter<ManualImageUploadJobStatus>(__db) {
      @Override
      public String createQuery() {
        // The uid placeholder is wrapped in nullif(?, 0), so an object with uid 0 binds NULL and
        // any other uid is written as given; OR REPLACE makes a row that conflicts on a unique
        // column be replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `manual_image_upload_job_status_t` (`job_id`,`album_id`,`set_size`,`active`,`images_succeeded`,`images_failed`,`modified`,`created`,`uid`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ManualImageUploadJobStatus value) {
        // Parameter indexes 1 to 9 follow the column list in createQuery; adding or reordering a
        // column means changing both together.
        stmt.bindLong(1, value.getJobId());
        // A null albumId is stored as SQL NULL, and the read methods turn NULL back into null.
        if (value.getAlbumId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAlbumId());
        }
        stmt.bindLong(3, value.getSetSize());
        final int _tmp;
        // active is stored as whatever integer Converters.toInt gives; getActiveJobs and
        // getInactiveJobs filter on 1 and 0, so a job is only listed by them if it is stored as
        // one of those values.
        _tmp = Converters.toInt(value.isActive());
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getImagesSucceeded());
        stmt.bindLong(6, value.getImagesFailed());
        final Long _tmp_1;
        // Dates go through Converters.toTimestamp and are bound as NULL whenever it returns null.
        _tmp_1 = Converters.toTimestamp(value.getModified());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = Converters.toTimestamp(value.getCreated());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // Worked case: a new status with uid 0, jobId 7 and no album binds 7 at index 1, NULL at
        // index 2 and 0 here, and nullif turns that 0 into NULL.
        stmt.bindLong(9, value.getUid());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM manual_image_upload_job_status_t WHERE job_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM manual_image_upload_job_status_t";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ManualImageUploadJobStatus jobStatus) {
    // Room check that this blocking call is not made inside a suspending transaction; it runs
    // before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row;
      // ManualImageUploadJobStatusDbHelper.save treats 0 or below as failure.
      long _result = __insertionAdapterOfManualImageUploadJobStatus.insertAndReturnId(jobStatus);
      // Marking success before endTransaction commits the insert; if insertAndReturnId throws,
      // this line is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final int jobId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and is released in finally, so
    // it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, jobId);
    __db.beginTransaction();
    try {
      // Number of rows removed: 0 when no row has this job id, and more than 1 when several do.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows the table held before the delete; 0 for an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ManualImageUploadJobStatus> getActiveJobs() {
    final String _sql = "SELECT `manual_image_upload_job_status_t`.`job_id` AS `job_id`, `manual_image_upload_job_status_t`.`album_id` AS `album_id`, `manual_image_upload_job_status_t`.`set_size` AS `set_size`, `manual_image_upload_job_status_t`.`active` AS `active`, `manual_image_upload_job_status_t`.`images_succeeded` AS `images_succeeded`, `manual_image_upload_job_status_t`.`images_failed` AS `images_failed`, `manual_image_upload_job_status_t`.`modified` AS `modified`, `manual_image_upload_job_status_t`.`created` AS `created`, `manual_image_upload_job_status_t`.`uid` AS `uid` FROM manual_image_upload_job_status_t WHERE active = 1 ORDER BY modified";
    // Pooled query with zero bound arguments; it goes back to the pool in finally after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal; the cursor stays open until finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the aliases in the SQL must match these strings; a missing
      // column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
      final int _cursorIndexOfSetSize = CursorUtil.getColumnIndexOrThrow(_cursor, "set_size");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImagesSucceeded = CursorUtil.getColumnIndexOrThrow(_cursor, "images_succeeded");
      final int _cursorIndexOfImagesFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "images_failed");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      // Sized to the row count so the list does not grow while filling; no rows give an empty
      // list, never null.
      final List<ManualImageUploadJobStatus> _result = new ArrayList<ManualImageUploadJobStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ManualImageUploadJobStatus _item;
        // The no-argument constructor stamps created and modified with the current time, but both
        // are overwritten below with the stored values, so a loaded object never keeps those
        // stamps.
        _item = new ManualImageUploadJobStatus();
        final int _tmpJobId;
        _tmpJobId = _cursor.getInt(_cursorIndexOfJobId);
        _item.setJobId(_tmpJobId);
        final String _tmpAlbumId;
        // NULL is checked first so a missing album id becomes null instead of being read through
        // getString.
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        }
        _item.setAlbumId(_tmpAlbumId);
        final int _tmpSetSize;
        _tmpSetSize = _cursor.getInt(_cursorIndexOfSetSize);
        _item.setSetSize(_tmpSetSize);
        final boolean _tmpActive;
        // active comes back through Converters.toBoolean, the counterpart of the toInt used when
        // binding.
        _tmpActive = Converters.toBoolean(_cursor.getInt(_cursorIndexOfActive));
        _item.setActive(_tmpActive);
        final int _tmpImagesSucceeded;
        _tmpImagesSucceeded = _cursor.getInt(_cursorIndexOfImagesSucceeded);
        // Counts are set directly rather than through addImagesSucceeded or addImagesFailed, so
        // stored values load as they are, without the below-zero check.
        _item.setImagesSucceeded(_tmpImagesSucceeded);
        final int _tmpImagesFailed;
        _tmpImagesFailed = _cursor.getInt(_cursorIndexOfImagesFailed);
        _item.setImagesFailed(_tmpImagesFailed);
        final Date _tmpModified;
        final Long _tmp;
        // A NULL timestamp reaches Converters.toDate as null instead of being read as 0 by
        // getLong.
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = Converters.toDate(_tmp);
        _item.setModified(_tmpModified);
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        _tmpCreated = Converters.toDate(_tmp_1);
        _item.setCreated(_tmpCreated);
        final long _tmpUid;
        // Setting uid means a later save of this object binds its existing uid instead of NULL.
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before its query object is released back to the pool.
      _statement.release();
    }
  }

  @Override
  public List<ManualImageUploadJobStatus> getInactiveJobs() {
    // Same column mapping as getActiveJobs; only the filter differs, selecting rows whose active
    // column holds 0, least recently modified first.
    final String _sql = "SELECT `manual_image_upload_job_status_t`.`job_id` AS `job_id`, `manual_image_upload_job_status_t`.`album_id` AS `album_id`, `manual_image_upload_job_status_t`.`set_size` AS `set_size`, `manual_image_upload_job_status_t`.`active` AS `active`, `manual_image_upload_job_status_t`.`images_succeeded` AS `images_succeeded`, `manual_image_upload_job_status_t`.`images_failed` AS `images_failed`, `manual_image_upload_job_status_t`.`modified` AS `modified`, `manual_image_upload_job_status_t`.`created` AS `created`, `manual_image_upload_job_status_t`.`uid` AS `uid` FROM manual_image_upload_job_status_t WHERE active = 0 ORDER BY modified";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read on the calling thread without an explicit transaction, unlike the write
    // methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
      final int _cursorIndexOfSetSize = CursorUtil.getColumnIndexOrThrow(_cursor, "set_size");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImagesSucceeded = CursorUtil.getColumnIndexOrThrow(_cursor, "images_succeeded");
      final int _cursorIndexOfImagesFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "images_failed");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<ManualImageUploadJobStatus> _result = new ArrayList<ManualImageUploadJobStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ManualImageUploadJobStatus _item;
        _item = new ManualImageUploadJobStatus();
        final int _tmpJobId;
        _tmpJobId = _cursor.getInt(_cursorIndexOfJobId);
        _item.setJobId(_tmpJobId);
        final String _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        }
        _item.setAlbumId(_tmpAlbumId);
        final int _tmpSetSize;
        _tmpSetSize = _cursor.getInt(_cursorIndexOfSetSize);
        _item.setSetSize(_tmpSetSize);
        final boolean _tmpActive;
        _tmpActive = Converters.toBoolean(_cursor.getInt(_cursorIndexOfActive));
        _item.setActive(_tmpActive);
        final int _tmpImagesSucceeded;
        _tmpImagesSucceeded = _cursor.getInt(_cursorIndexOfImagesSucceeded);
        _item.setImagesSucceeded(_tmpImagesSucceeded);
        final int _tmpImagesFailed;
        _tmpImagesFailed = _cursor.getInt(_cursorIndexOfImagesFailed);
        _item.setImagesFailed(_tmpImagesFailed);
        final Date _tmpModified;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = Converters.toDate(_tmp);
        _item.setModified(_tmpModified);
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        _tmpCreated = Converters.toDate(_tmp_1);
        _item.setCreated(_tmpCreated);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ManualImageUploadJobStatus> getAll() {
    // No WHERE or ORDER BY clause, so every row is returned in whatever order SQLite yields them.
    final String _sql = "SELECT `manual_image_upload_job_status_t`.`job_id` AS `job_id`, `manual_image_upload_job_status_t`.`album_id` AS `album_id`, `manual_image_upload_job_status_t`.`set_size` AS `set_size`, `manual_image_upload_job_status_t`.`active` AS `active`, `manual_image_upload_job_status_t`.`images_succeeded` AS `images_succeeded`, `manual_image_upload_job_status_t`.`images_failed` AS `images_failed`, `manual_image_upload_job_status_t`.`modified` AS `modified`, `manual_image_upload_job_status_t`.`created` AS `created`, `manual_image_upload_job_status_t`.`uid` AS `uid` FROM manual_image_upload_job_status_t";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
      final int _cursorIndexOfSetSize = CursorUtil.getColumnIndexOrThrow(_cursor, "set_size");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImagesSucceeded = CursorUtil.getColumnIndexOrThrow(_cursor, "images_succeeded");
      final int _cursorIndexOfImagesFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "images_failed");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<ManualImageUploadJobStatus> _result = new ArrayList<ManualImageUploadJobStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ManualImageUploadJobStatus _item;
        _item = new ManualImageUploadJobStatus();
        final int _tmpJobId;
        _tmpJobId = _cursor.getInt(_cursorIndexOfJobId);
        _item.setJobId(_tmpJobId);
        final String _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        }
        _item.setAlbumId(_tmpAlbumId);
        final int _tmpSetSize;
        _tmpSetSize = _cursor.getInt(_cursorIndexOfSetSize);
        _item.setSetSize(_tmpSetSize);
        final boolean _tmpActive;
        _tmpActive = Converters.toBoolean(_cursor.getInt(_cursorIndexOfActive));
        _item.setActive(_tmpActive);
        final int _tmpImagesSucceeded;
        _tmpImagesSucceeded = _cursor.getInt(_cursorIndexOfImagesSucceeded);
        _item.setImagesSucceeded(_tmpImagesSucceeded);
        final int _tmpImagesFailed;
        _tmpImagesFailed = _cursor.getInt(_cursorIndexOfImagesFailed);
        _item.setImagesFailed(_tmpImagesFailed);
        final Date _tmpModified;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = Converters.toDate(_tmp);
        _item.setModified(_tmpModified);
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        _tmpCreated = Converters.toDate(_tmp_1);
        _item.setCreated(_tmpCreated);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ManualImageUploadJobStatus> getByJobId(final int jobId) {
    // Unlike the other reads this keeps SELECT *, which works because the columns below are found
    // by name, not by position.
    final String _sql = "SELECT * FROM manual_image_upload_job_status_t WHERE job_id == ? ORDER BY created";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The job id is the only argument, at index 1; rows for the same job come back oldest created
    // first.
    _statement.bindLong(_argIndex, jobId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
      final int _cursorIndexOfSetSize = CursorUtil.getColumnIndexOrThrow(_cursor, "set_size");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfImagesSucceeded = CursorUtil.getColumnIndexOrThrow(_cursor, "images_succeeded");
      final int _cursorIndexOfImagesFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "images_failed");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<ManualImageUploadJobStatus> _result = new ArrayList<ManualImageUploadJobStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ManualImageUploadJobStatus _item;
        _item = new ManualImageUploadJobStatus();
        final int _tmpJobId;
        _tmpJobId = _cursor.getInt(_cursorIndexOfJobId);
        _item.setJobId(_tmpJobId);
        final String _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        }
        _item.setAlbumId(_tmpAlbumId);
        final int _tmpSetSize;
        _tmpSetSize = _cursor.getInt(_cursorIndexOfSetSize);
        _item.setSetSize(_tmpSetSize);
        final boolean _tmpActive;
        _tmpActive = Converters.toBoolean(_cursor.getInt(_cursorIndexOfActive));
        _item.setActive(_tmpActive);
        final int _tmpImagesSucceeded;
        _tmpImagesSucceeded = _cursor.getInt(_cursorIndexOfImagesSucceeded);
        _item.setImagesSucceeded(_tmpImagesSucceeded);
        final int _tmpImagesFailed;
        _tmpImagesFailed = _cursor.getInt(_cursorIndexOfImagesFailed);
        _item.setImagesFailed(_tmpImagesFailed);
        final Date _tmpModified;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfModified);
        }
        _tmpModified = Converters.toDate(_tmp);
        _item.setModified(_tmpModified);
        final Date _tmpCreated;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        _tmpCreated = Converters.toDate(_tmp_1);
        _item.setCreated(_tmpCreated);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty, so no converter instance has to be supplied when the database is built; every
  // Converters call here is static.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
