/*
 * Implements AutoBackupFailedUploadInfoDAO on a RoomDatabase. The SQL for the insert and the two
 * deletes is held in objects built once in the constructor, while each SELECT is built on every
 * call. Each write runs inside a transaction that is marked successful only after its statement
 * finishes, so an exception skips setTransactionSuccessful and endTransaction discards the change.
 * Each read turns every cursor row into a new AutoBackupFailedUploadInfo and converts the created
 * column back into a Date through Converters. Cursors are closed in finally blocks, so this
 * happens on both normal return and exception.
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
public final class AutoBackupFailedUploadInfoDAO_Impl implements AutoBackupFailedUploadInfoDAO {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the per-object value mapping used by insert().
   */
  private final e<AutoBackupFailedUploadInfo> __insertionAdapterOfAutoBackupFailedUploadInfo;

  private final m_2 __preparedStmtOfDelete;

  private final m_2 __preparedStmtOfDeleteAll;

  public AutoBackupFailedUploadInfoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAutoBackupFailedUploadInfo = new e<AutoBackupFailedUploadInfo>(__db) {
      @Override
      public String b() {
        // The column order here fixes the positions that d() fills: media_id 1, failure_count 2,
        // created 3, uid 4. nullif(?, 0) stores NULL instead of a uid of 0.
        return "INSERT OR REPLACE INTO `auto_backup_failed_upload_t` (`media_id`,`failure_count`,`created`,`uid`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void d(f stmt, AutoBackupFailedUploadInfo value) {
        stmt.V(1, value.getMediaId());
        stmt.V(2, value.getFailureCount());
        // A null Date becomes a null timestamp and takes the s0 call at position 3 instead of a
        // number; a Date at 1000 ms since the epoch passes 1000.
        final Long _tmp = Converters.toTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.s0(3);
        } else {
          stmt.V(3, _tmp);
        }
        stmt.V(4, value.getUid());
      }
    };
    // Delete statements keep fixed SQL; only the media id parameter changes between calls.
    this.__preparedStmtOfDelete = new m_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM auto_backup_failed_upload_t WHERE media_id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new m_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM auto_backup_failed_upload_t";
        return _query;
      }
    };
  }

  /**
   * No extra converter classes are listed, because the mapping code calls Converters directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final AutoBackupFailedUploadInfo mediaInfoToInsert) {
    // Room's check against running inside a suspending transaction happens before any database
    // work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAutoBackupFailedUploadInfo.f(mediaInfoToInsert);
      // Reached only if the insert returned normally; if it is skipped, endTransaction in finally
      // rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final long mediaId) {
    __db.assertNotSuspendingTransaction();
    // The statement is obtained and its media id set before the transaction begins; after
    // endTransaction, the finally block calls c on the same statement on every exit path.
    final f _stmt = __preparedStmtOfDelete.a();
    int _argIndex = 1;
    _stmt.V(_argIndex, mediaId);
    __db.beginTransaction();
    try {
      // The int returned for a DELETE query is the number of rows removed;
      // AutoBackupFailedUploadInfoDbHelper.delete hands it to its callers.
      final int _result = _stmt.C();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.c(_stmt);
    }
  }

  /**
   * Same order as delete without a parameter; the statement's row count is discarded because this
   * method returns void.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfDeleteAll.a();
    __db.beginTransaction();
    try {
      _stmt.C();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.c(_stmt);
    }
  }

  @Override
  public List<AutoBackupFailedUploadInfo> getAll() {
    // Selects the four entity columns, each aliased to its own name, so the lookups by name below
    // find them.
    final String _sql = "SELECT `auto_backup_failed_upload_t`.`media_id` AS `media_id`, `auto_backup_failed_upload_t`.`failure_count` AS `failure_count`, `auto_backup_failed_upload_t`.`created` AS `created`, `auto_backup_failed_upload_t`.`uid` AS `uid` FROM auto_backup_failed_upload_t";
    final k_2 _statement = k_2.c(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop and reused for every row.
      final int _cursorIndexOfMediaId = a.t(_cursor, "media_id");
      final int _cursorIndexOfFailureCount = a.t(_cursor, "failure_count");
      final int _cursorIndexOfCreated = a.t(_cursor, "created");
      final int _cursorIndexOfUid = a.t(_cursor, "uid");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<AutoBackupFailedUploadInfo> _result = new ArrayList<AutoBackupFailedUploadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The constructor stamps the current time, and setCreated below replaces it with the
        // stored value, or with null when the column is NULL.
        final AutoBackupFailedUploadInfo _item = new AutoBackupFailedUploadInfo();
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final int _tmpFailureCount;
        _tmpFailureCount = _cursor.getInt(_cursorIndexOfFailureCount);
        _item.setFailureCount(_tmpFailureCount);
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
  public List<AutoBackupFailedUploadInfo> getByMediaId(final long mediaId) {
    // SELECT * still maps correctly because the columns are found by name, not by fixed position.
    final String _sql = "SELECT * FROM auto_backup_failed_upload_t WHERE media_id == ?";
    final k_2 _statement = k_2.c(_sql, 1);
    int _argIndex = 1;
    _statement.V(_argIndex, mediaId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMediaId = a.t(_cursor, "media_id");
      final int _cursorIndexOfFailureCount = a.t(_cursor, "failure_count");
      final int _cursorIndexOfCreated = a.t(_cursor, "created");
      final int _cursorIndexOfUid = a.t(_cursor, "uid");
      final List<AutoBackupFailedUploadInfo> _result = new ArrayList<AutoBackupFailedUploadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AutoBackupFailedUploadInfo _item = new AutoBackupFailedUploadInfo();
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final int _tmpFailureCount;
        _tmpFailureCount = _cursor.getInt(_cursorIndexOfFailureCount);
        _item.setFailureCount(_tmpFailureCount);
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

  @Override
  public List<AutoBackupFailedUploadInfo> getByMaxFailureCount(final int maxFailureCount) {
    // Same filter and order as the interface query, with a ? placeholder in place of
    // :maxFailureCount.
    final String _sql = "SELECT * FROM auto_backup_failed_upload_t WHERE failure_count < ? ORDER BY created";
    final k_2 _statement = k_2.c(_sql, 1);
    int _argIndex = 1;
    _statement.V(_argIndex, maxFailureCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMediaId = a.t(_cursor, "media_id");
      final int _cursorIndexOfFailureCount = a.t(_cursor, "failure_count");
      final int _cursorIndexOfCreated = a.t(_cursor, "created");
      final int _cursorIndexOfUid = a.t(_cursor, "uid");
      final List<AutoBackupFailedUploadInfo> _result = new ArrayList<AutoBackupFailedUploadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AutoBackupFailedUploadInfo _item = new AutoBackupFailedUploadInfo();
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final int _tmpFailureCount;
        _tmpFailureCount = _cursor.getInt(_cursorIndexOfFailureCount);
        _item.setFailureCount(_tmpFailureCount);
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
