/*
 * Implements FailedImageUploadInfoDAO on a RoomDatabase in the same shape as the auto backup
 * implementation. The insert and delete SQL is held in objects built once in the constructor,
 * while each SELECT is built per call. Each write runs in a transaction that is marked successful
 * only after the statement returns, so an exception leaves the change rolled back by
 * endTransaction. Each read turns every cursor row into a new FailedImageUploadInfo, reading
 * album_id, abs_path and created as null when the column is NULL. Cursors are closed in finally
 * blocks.
 */
package com.bellazo.android.repository.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k.o.a;
import k.w.e;
import k.w.k_2;
import k.w.m_2;
import k.w.p.b;
import k.y.a.f;

@SuppressWarnings("unchecked")
public final class FailedImageUploadInfoDAO_Impl implements FailedImageUploadInfoDAO {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the field-by-field mapping used by insert().
   */
  private final e<FailedImageUploadInfo> __insertionAdapterOfFailedImageUploadInfo;

  private final m_2 __preparedStmtOfDelete;

  private final m_2 __preparedStmtOfDeleteAll;

  public FailedImageUploadInfoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFailedImageUploadInfo = new e<FailedImageUploadInfo>(__db) {
      @Override
      public String b() {
        // The column order fixes the positions filled in d(): job_id 1, album_id 2, media_id 3,
        // abs_path 4, created 5, uid 6. nullif(?, 0) stores NULL for a uid of 0.
        return "INSERT OR REPLACE INTO `failed_image_upload_t` (`job_id`,`album_id`,`media_id`,`abs_path`,`created`,`uid`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void d(f stmt, FailedImageUploadInfo value) {
        stmt.V(1, value.getJobId());
        // A null album id takes the s0 call instead of the string call; abs_path and created below
        // follow the same rule at positions 4 and 5.
        if (value.getAlbumId() == null) {
          stmt.s0(2);
        } else {
          stmt.u(2, value.getAlbumId());
        }
        stmt.V(3, value.getMediaId());
        if (value.getAbsPath() == null) {
          stmt.s0(4);
        } else {
          stmt.u(4, value.getAbsPath());
        }
        // A Date at 1000 ms since the epoch passes 1000; a null Date passes nothing and takes s0.
        final Long _tmp = Converters.toTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.s0(5);
        } else {
          stmt.V(5, _tmp);
        }
        stmt.V(6, value.getUid());
      }
    };
    // Fixed SQL; only the job id changes per call, so one call removes all rows of that job.
    this.__preparedStmtOfDelete = new m_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM failed_image_upload_t WHERE job_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new m_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM failed_image_upload_t";
        return _query;
      }
    };
  }

  /**
   * Empty because the mapping code calls Converters directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final FailedImageUploadInfo uploadInfoToInsert) {
    // Room's check against running inside a suspending transaction comes before the transaction
    // opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfFailedImageUploadInfo.f(uploadInfoToInsert);
      // Skipped if the insert throws, and endTransaction in finally then discards the write.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final int jobId) {
    __db.assertNotSuspendingTransaction();
    // The job id is set on the statement before beginTransaction; after endTransaction, the
    // finally block calls c on it on every exit path.
    final f _stmt = __preparedStmtOfDelete.a();
    int _argIndex = 1;
    _stmt.V(_argIndex, jobId);
    __db.beginTransaction();
    try {
      // For a DELETE query this int is the number of rows removed, zero when the job has no rows.
      final int _result = _stmt.C();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.c(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfDeleteAll.a();
    __db.beginTransaction();
    try {
      // Unlike the auto backup table, the removed-row count is returned to the caller.
      final int _result = _stmt.C();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.c(_stmt);
    }
  }

  @Override
  public List<FailedImageUploadInfo> getAll() {
    // Selects the six entity columns, each aliased to its own name, so the lookups by name below
    // resolve.
    final String _sql = "SELECT `failed_image_upload_t`.`job_id` AS `job_id`, `failed_image_upload_t`.`album_id` AS `album_id`, `failed_image_upload_t`.`media_id` AS `media_id`, `failed_image_upload_t`.`abs_path` AS `abs_path`, `failed_image_upload_t`.`created` AS `created`, `failed_image_upload_t`.`uid` AS `uid` FROM failed_image_upload_t";
    final k_2 _statement = k_2.c(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name and reused for every row.
      final int _cursorIndexOfJobId = a.t(_cursor, "job_id");
      final int _cursorIndexOfAlbumId = a.t(_cursor, "album_id");
      final int _cursorIndexOfMediaId = a.t(_cursor, "media_id");
      final int _cursorIndexOfAbsPath = a.t(_cursor, "abs_path");
      final int _cursorIndexOfCreated = a.t(_cursor, "created");
      final int _cursorIndexOfUid = a.t(_cursor, "uid");
      // Sized to the row count; no rows give an empty list, not null.
      final List<FailedImageUploadInfo> _result = new ArrayList<FailedImageUploadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The constructor's current-time stamp is overwritten by setCreated below, with null when
        // the stored column is NULL.
        final FailedImageUploadInfo _item = new FailedImageUploadInfo();
        final int _tmpJobId;
        _tmpJobId = _cursor.getInt(_cursorIndexOfJobId);
        _item.setJobId(_tmpJobId);
        final String _tmpAlbumId;
        // NULL is checked explicitly so a missing album id stays null rather than being read as
        // text.
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        }
        _item.setAlbumId(_tmpAlbumId);
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final String _tmpAbsPath;
        if (_cursor.isNull(_cursorIndexOfAbsPath)) {
          _tmpAbsPath = null;
        } else {
          _tmpAbsPath = _cursor.getString(_cursorIndexOfAbsPath);
        }
        _item.setAbsPath(_tmpAbsPath);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreated);
        }
        _item.setCreated(Converters.toDate(_tmp));
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when mapping a row throws.
      _cursor.close();
      _statement.d();
    }
  }

  @Override
  public List<FailedImageUploadInfo> getByJobId(final int jobId) {
    // SELECT * works with the lookups by name; ORDER BY created returns a job's failures oldest
    // first.
    final String _sql = "SELECT * FROM failed_image_upload_t WHERE job_id == ? ORDER BY created";
    final k_2 _statement = k_2.c(_sql, 1);
    int _argIndex = 1;
    _statement.V(_argIndex, jobId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJobId = a.t(_cursor, "job_id");
      final int _cursorIndexOfAlbumId = a.t(_cursor, "album_id");
      final int _cursorIndexOfMediaId = a.t(_cursor, "media_id");
      final int _cursorIndexOfAbsPath = a.t(_cursor, "abs_path");
      final int _cursorIndexOfCreated = a.t(_cursor, "created");
      final int _cursorIndexOfUid = a.t(_cursor, "uid");
      final List<FailedImageUploadInfo> _result = new ArrayList<FailedImageUploadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FailedImageUploadInfo _item = new FailedImageUploadInfo();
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
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final String _tmpAbsPath;
        if (_cursor.isNull(_cursorIndexOfAbsPath)) {
          _tmpAbsPath = null;
        } else {
          _tmpAbsPath = _cursor.getString(_cursorIndexOfAbsPath);
        }
        _item.setAbsPath(_tmpAbsPath);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreated);
        }
        _item.setCreated(Converters.toDate(_tmp));
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.d();
    }
  }
}
