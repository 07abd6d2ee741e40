/*
 * Defines the SQLite schema behind four DAOs, checks an opened database against that schema, and
 * hands out one lazily built DAO per table. createOpenHelper puts the schema SQL, the drop SQL and
 * the structure check into one callback object. It passes that callback, with the context and name
 * from the configuration, to the helper it returns. createInvalidationTracker and clearAllTables
 * each spell out the same four table names as the schema, so a table added in one place has to be
 * added in each. The DAO getters share this instance's monitor and create each implementation at
 * most once.
 */
package com.bellazo.android.repository.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import k.w.h_2;
import k.w.j_2;
import k.w.p.d;

public final class MediaDB_Impl extends MediaDB {

    /**
     * Each DAO field stays null until its getter first runs. Because the field is volatile, a
     * thread that reads it without the lock sees the fully constructed instance that another
     * thread built under the lock.
     */
    private volatile MediaInfoDAO _mediaInfoDAO;
    private volatile FailedImageUploadInfoDAO _failedImageUploadInfoDAO;
    private volatile ManualImageUploadJobStatusDAO _manualImageUploadJobStatusDAO;
    private volatile AutoBackupFailedUploadInfoDAO _autoBackupFailedUploadInfoDAO;

    @Override
    public k.y.a.c_2 createOpenHelper(k.w.c_2 config) {
        // The callback holds all schema handling: a runs the CREATE statements and seeds
        // room_master_table, b drops the data tables, d binds the handle to this instance, and g
        // compares an existing file against the expected structure.
        final j_2 _openCallback = new j_2(config, new j_2.a(7) {
            @Override
            public void a(k.y.a.b _db) {
                // Every table uses uid as an AUTOINCREMENT integer primary key, so SQLite never
                // reuses a uid, even after its row is deleted. No column has a default, so each
                // NOT NULL column must be given a value on every insert or the insert fails.
                _db.t("CREATE TABLE IF NOT EXISTS `media_t` (`relpath` TEXT, `album_id` TEXT, `image_id` TEXT, `type` INTEGER NOT NULL, `size` INTEGER NOT NULL, `accessed` INTEGER, `created` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // A second row with the same non-null relpath is rejected. Any number of rows may
                // still hold a NULL relpath, because SQLite treats NULLs as distinct in a unique
                // index.
                _db.t("CREATE UNIQUE INDEX IF NOT EXISTS `index_media_t_relpath` ON `media_t` (`relpath`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_media_t_album_id` ON `media_t` (`album_id`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_media_t_image_id` ON `media_t` (`image_id`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_media_t_type` ON `media_t` (`type`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_media_t_accessed` ON `media_t` (`accessed`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_media_t_created` ON `media_t` (`created`)");
                _db.t("CREATE TABLE IF NOT EXISTS `failed_image_upload_t` (`job_id` INTEGER NOT NULL, `album_id` TEXT, `media_id` INTEGER NOT NULL, `abs_path` TEXT, `created` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_failed_image_upload_t_job_id` ON `failed_image_upload_t` (`job_id`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_failed_image_upload_t_album_id` ON `failed_image_upload_t` (`album_id`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_failed_image_upload_t_media_id` ON `failed_image_upload_t` (`media_id`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_failed_image_upload_t_abs_path` ON `failed_image_upload_t` (`abs_path`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_failed_image_upload_t_created` ON `failed_image_upload_t` (`created`)");
                _db.t("CREATE TABLE IF NOT EXISTS `manual_image_upload_job_status_t` (`job_id` INTEGER NOT NULL, `album_id` TEXT, `set_size` INTEGER NOT NULL, `active` INTEGER NOT NULL, `images_succeeded` INTEGER NOT NULL, `images_failed` INTEGER NOT NULL, `modified` INTEGER, `created` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_manual_image_upload_job_status_t_job_id` ON `manual_image_upload_job_status_t` (`job_id`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_manual_image_upload_job_status_t_album_id` ON `manual_image_upload_job_status_t` (`album_id`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_manual_image_upload_job_status_t_active` ON `manual_image_upload_job_status_t` (`active`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_manual_image_upload_job_status_t_created` ON `manual_image_upload_job_status_t` (`created`)");
                _db.t("CREATE TABLE IF NOT EXISTS `auto_backup_failed_upload_t` (`media_id` INTEGER NOT NULL, `failure_count` INTEGER NOT NULL, `created` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // media_id is unique here, so the table keeps at most one row per media id. A
                // second insert for an id already present violates the constraint unless the
                // statement resolves the conflict itself.
                _db.t("CREATE UNIQUE INDEX IF NOT EXISTS `index_auto_backup_failed_upload_t_media_id` ON `auto_backup_failed_upload_t` (`media_id`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_auto_backup_failed_upload_t_failure_count` ON `auto_backup_failed_upload_t` (`failure_count`)");
                _db.t("CREATE INDEX IF NOT EXISTS `index_auto_backup_failed_upload_t_created` ON `auto_backup_failed_upload_t` (`created`)");
                // INSERT OR REPLACE overwrites the single fixed-id row instead of failing when it
                // already exists. The identity string written here is the same literal passed as
                // the first string argument after the callback below.
                _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2af99f6bd89691b6b7a59e8a2a15ea30')");
            }

            @Override
            public void b(k.y.a.b _db) {
                // Only the four data tables are dropped; room_master_table is left in place. The
                // loop after the drops fetches each registered callback and only checks that it is
                // non-null.
                _db.t("DROP TABLE IF EXISTS `media_t`");
                _db.t("DROP TABLE IF EXISTS `failed_image_upload_t`");
                _db.t("DROP TABLE IF EXISTS `manual_image_upload_job_status_t`");
                _db.t("DROP TABLE IF EXISTS `auto_backup_failed_upload_t`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull((RoomDatabase.b) mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void c(k.y.a.b _db) {
                // As in b, each callback entry is only null-checked, and a null entry makes
                // requireNonNull throw a NullPointerException.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull((RoomDatabase.b) mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void d(k.y.a.b _db) {
                // mDatabase is set and the invalidation tracker initialised before the callbacks
                // run, so each callback's a receives a handle that this instance already uses.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((RoomDatabase.b) mCallbacks.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void e(k.y.a.b _db) {
            }

            @Override
            public void f(k.y.a.b _db) {
                k.w.p.b.a(_db);
            }

            @Override
            public j_2.b g(k.y.a.b _db) {
                // Builds the expected description of each table in the order media_t,
                // failed_image_upload_t, manual_image_upload_job_status_t,
                // auto_backup_failed_upload_t, and reads the existing one with k.w.p.d.a. It stops
                // at the first table whose description differs; only when all four match is the
                // result built with true and a null message. The map and set capacities equal the
                // column and index counts, for example 8 and 6 for media_t.
                final HashMap<String, k.w.p.d.a> _columnsMediaT = new HashMap<String, k.w.p.d.a>(8);
                // In every column entry the third argument is true exactly where the CREATE
                // statement says NOT NULL, and the fourth is 1 only for uid, the primary key. The
                // type text and these flags must follow the SQL in a, or a freshly created table
                // no longer compares equal.
                _columnsMediaT.put("relpath", new k.w.p.d.a("relpath", "TEXT", false, 0, null, 1));
                _columnsMediaT.put("album_id", new k.w.p.d.a("album_id", "TEXT", false, 0, null, 1));
                _columnsMediaT.put("image_id", new k.w.p.d.a("image_id", "TEXT", false, 0, null, 1));
                _columnsMediaT.put("type", new k.w.p.d.a("type", "INTEGER", true, 0, null, 1));
                _columnsMediaT.put("size", new k.w.p.d.a("size", "INTEGER", true, 0, null, 1));
                _columnsMediaT.put("accessed", new k.w.p.d.a("accessed", "INTEGER", false, 0, null, 1));
                _columnsMediaT.put("created", new k.w.p.d.a("created", "INTEGER", false, 0, null, 1));
                _columnsMediaT.put("uid", new k.w.p.d.a("uid", "INTEGER", true, 1, null, 1));
                // No table declares foreign keys, so every foreign-key set is empty, which matches
                // the CREATE statements having no REFERENCES clauses.
                final HashSet<k.w.p.d.b> _foreignKeysMediaT = new HashSet<k.w.p.d.b>(0);
                final HashSet<k.w.p.d.d_2> _indicesMediaT = new HashSet<k.w.p.d.d_2>(6);
                // The boolean is true only for relpath here and for media_id in
                // auto_backup_failed_upload_t, matching the two CREATE UNIQUE INDEX statements.
                _indicesMediaT.add(new k.w.p.d.d_2("index_media_t_relpath", true, Arrays.asList("relpath")));
                _indicesMediaT.add(new k.w.p.d.d_2("index_media_t_album_id", false, Arrays.asList("album_id")));
                _indicesMediaT.add(new k.w.p.d.d_2("index_media_t_image_id", false, Arrays.asList("image_id")));
                _indicesMediaT.add(new k.w.p.d.d_2("index_media_t_type", false, Arrays.asList("type")));
                _indicesMediaT.add(new k.w.p.d.d_2("index_media_t_accessed", false, Arrays.asList("accessed")));
                _indicesMediaT.add(new k.w.p.d.d_2("index_media_t_created", false, Arrays.asList("created")));
                final k.w.p.d _infoMediaT = new k.w.p.d("media_t", _columnsMediaT, _foreignKeysMediaT, _indicesMediaT);
                final k.w.p.d _existingMediaT = k.w.p.d.a(_db, "media_t");
                // On a mismatch the message names the table and its entity class and prints both
                // descriptions. For example, a media_t created without the type index would show
                // an expected set of six indices against a found set of five.
                if (!_infoMediaT.equals(_existingMediaT)) {
                    return new j_2.b(false, "media_t(com.bellazo.android.repository.db.MediaInfo).\n"
                            + " Expected:\n" + _infoMediaT + "\n"
                            + " Found:\n" + _existingMediaT);
                }
                final HashMap<String, k.w.p.d.a> _columnsFailedImageUploadT = new HashMap<String, k.w.p.d.a>(6);
                _columnsFailedImageUploadT.put("job_id", new k.w.p.d.a("job_id", "INTEGER", true, 0, null, 1));
                _columnsFailedImageUploadT.put("album_id", new k.w.p.d.a("album_id", "TEXT", false, 0, null, 1));
                _columnsFailedImageUploadT.put("media_id", new k.w.p.d.a("media_id", "INTEGER", true, 0, null, 1));
                _columnsFailedImageUploadT.put("abs_path", new k.w.p.d.a("abs_path", "TEXT", false, 0, null, 1));
                _columnsFailedImageUploadT.put("created", new k.w.p.d.a("created", "INTEGER", false, 0, null, 1));
                _columnsFailedImageUploadT.put("uid", new k.w.p.d.a("uid", "INTEGER", true, 1, null, 1));
                final HashSet<k.w.p.d.b> _foreignKeysFailedImageUploadT = new HashSet<k.w.p.d.b>(0);
                final HashSet<k.w.p.d.d_2> _indicesFailedImageUploadT = new HashSet<k.w.p.d.d_2>(5);
                _indicesFailedImageUploadT.add(new k.w.p.d.d_2("index_failed_image_upload_t_job_id", false, Arrays.asList("job_id")));
                _indicesFailedImageUploadT.add(new k.w.p.d.d_2("index_failed_image_upload_t_album_id", false, Arrays.asList("album_id")));
                _indicesFailedImageUploadT.add(new k.w.p.d.d_2("index_failed_image_upload_t_media_id", false, Arrays.asList("media_id")));
                _indicesFailedImageUploadT.add(new k.w.p.d.d_2("index_failed_image_upload_t_abs_path", false, Arrays.asList("abs_path")));
                _indicesFailedImageUploadT.add(new k.w.p.d.d_2("index_failed_image_upload_t_created", false, Arrays.asList("created")));
                final k.w.p.d _infoFailedImageUploadT = new k.w.p.d("failed_image_upload_t", _columnsFailedImageUploadT, _foreignKeysFailedImageUploadT, _indicesFailedImageUploadT);
                final k.w.p.d _existingFailedImageUploadT = k.w.p.d.a(_db, "failed_image_upload_t");
                if (!_infoFailedImageUploadT.equals(_existingFailedImageUploadT)) {
                    return new j_2.b(false, "failed_image_upload_t(com.bellazo.android.repository.db.FailedImageUploadInfo).\n"
                            + " Expected:\n" + _infoFailedImageUploadT + "\n"
                            + " Found:\n" + _existingFailedImageUploadT);
                }
                final HashMap<String, k.w.p.d.a> _columnsManualImageUploadJobStatusT = new HashMap<String, k.w.p.d.a>(9);
                _columnsManualImageUploadJobStatusT.put("job_id", new k.w.p.d.a("job_id", "INTEGER", true, 0, null, 1));
                _columnsManualImageUploadJobStatusT.put("album_id", new k.w.p.d.a("album_id", "TEXT", false, 0, null, 1));
                _columnsManualImageUploadJobStatusT.put("set_size", new k.w.p.d.a("set_size", "INTEGER", true, 0, null, 1));
                _columnsManualImageUploadJobStatusT.put("active", new k.w.p.d.a("active", "INTEGER", true, 0, null, 1));
                _columnsManualImageUploadJobStatusT.put("images_succeeded", new k.w.p.d.a("images_succeeded", "INTEGER", true, 0, null, 1));
                _columnsManualImageUploadJobStatusT.put("images_failed", new k.w.p.d.a("images_failed", "INTEGER", true, 0, null, 1));
                _columnsManualImageUploadJobStatusT.put("modified", new k.w.p.d.a("modified", "INTEGER", false, 0, null, 1));
                _columnsManualImageUploadJobStatusT.put("created", new k.w.p.d.a("created", "INTEGER", false, 0, null, 1));
                _columnsManualImageUploadJobStatusT.put("uid", new k.w.p.d.a("uid", "INTEGER", true, 1, null, 1));
                final HashSet<k.w.p.d.b> _foreignKeysManualImageUploadJobStatusT = new HashSet<k.w.p.d.b>(0);
                final HashSet<k.w.p.d.d_2> _indicesManualImageUploadJobStatusT = new HashSet<k.w.p.d.d_2>(4);
                _indicesManualImageUploadJobStatusT.add(new k.w.p.d.d_2("index_manual_image_upload_job_status_t_job_id", false, Arrays.asList("job_id")));
                _indicesManualImageUploadJobStatusT.add(new k.w.p.d.d_2("index_manual_image_upload_job_status_t_album_id", false, Arrays.asList("album_id")));
                _indicesManualImageUploadJobStatusT.add(new k.w.p.d.d_2("index_manual_image_upload_job_status_t_active", false, Arrays.asList("active")));
                _indicesManualImageUploadJobStatusT.add(new k.w.p.d.d_2("index_manual_image_upload_job_status_t_created", false, Arrays.asList("created")));
                final k.w.p.d _infoManualImageUploadJobStatusT = new k.w.p.d("manual_image_upload_job_status_t", _columnsManualImageUploadJobStatusT, _foreignKeysManualImageUploadJobStatusT, _indicesManualImageUploadJobStatusT);
                final k.w.p.d _existingManualImageUploadJobStatusT = k.w.p.d.a(_db, "manual_image_upload_job_status_t");
                if (!_infoManualImageUploadJobStatusT.equals(_existingManualImageUploadJobStatusT)) {
                    return new j_2.b(false, "manual_image_upload_job_status_t(com.bellazo.android.repository.db.ManualImageUploadJobStatus).\n"
                            + " Expected:\n" + _infoManualImageUploadJobStatusT + "\n"
                            + " Found:\n" + _existingManualImageUploadJobStatusT);
                }
                final HashMap<String, k.w.p.d.a> _columnsAutoBackupFailedUploadT = new HashMap<String, k.w.p.d.a>(4);
                _columnsAutoBackupFailedUploadT.put("media_id", new k.w.p.d.a("media_id", "INTEGER", true, 0, null, 1));
                _columnsAutoBackupFailedUploadT.put("failure_count", new k.w.p.d.a("failure_count", "INTEGER", true, 0, null, 1));
                _columnsAutoBackupFailedUploadT.put("created", new k.w.p.d.a("created", "INTEGER", false, 0, null, 1));
                _columnsAutoBackupFailedUploadT.put("uid", new k.w.p.d.a("uid", "INTEGER", true, 1, null, 1));
                final HashSet<k.w.p.d.b> _foreignKeysAutoBackupFailedUploadT = new HashSet<k.w.p.d.b>(0);
                final HashSet<k.w.p.d.d_2> _indicesAutoBackupFailedUploadT = new HashSet<k.w.p.d.d_2>(3);
                _indicesAutoBackupFailedUploadT.add(new k.w.p.d.d_2("index_auto_backup_failed_upload_t_media_id", true, Arrays.asList("media_id")));
                _indicesAutoBackupFailedUploadT.add(new k.w.p.d.d_2("index_auto_backup_failed_upload_t_failure_count", false, Arrays.asList("failure_count")));
                _indicesAutoBackupFailedUploadT.add(new k.w.p.d.d_2("index_auto_backup_failed_upload_t_created", false, Arrays.asList("created")));
                final k.w.p.d _infoAutoBackupFailedUploadT = new k.w.p.d("auto_backup_failed_upload_t", _columnsAutoBackupFailedUploadT, _foreignKeysAutoBackupFailedUploadT, _indicesAutoBackupFailedUploadT);
                final k.w.p.d _existingAutoBackupFailedUploadT = k.w.p.d.a(_db, "auto_backup_failed_upload_t");
                if (!_infoAutoBackupFailedUploadT.equals(_existingAutoBackupFailedUploadT)) {
                    return new j_2.b(false, "auto_backup_failed_upload_t(com.bellazo.android.repository.db.AutoBackupFailedUploadInfo).\n"
                            + " Expected:\n" + _infoAutoBackupFailedUploadT + "\n"
                            + " Found:\n" + _existingAutoBackupFailedUploadT);
                }
                // Reached only after all four tables matched.
                return new j_2.b(true, null);
            }
        }, "2af99f6bd89691b6b7a59e8a2a15ea30", "01e333c2bfd19736c8cf5170a27f3f5e");
        // The context and database name come from the configuration. A null context stops here
        // with IllegalArgumentException before any helper is built, while the name is passed on
        // without a check.
        final Context _context = config.b;
        final String _name = config.c;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final k.y.a.g.c_2 _factory = (k.y.a.g.c_2) config.a;
        // The returned helper receives the context, the name and the callback built above,
        // together with false.
        return new k.y.a.g.b(_context, _name, _openCallback, false);
    }

    @Override
    public h_2 createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty. The tracker is given only
        // these four table names, so a new table left out of this list is not passed to it.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new h_2(this, _shadowTablesMap, _viewTables, "media_t","failed_image_upload_t","manual_image_upload_job_status_t","auto_backup_failed_upload_t");
    }

    @Override
    public void clearAllTables() {
        // A caller on the main thread is stopped before any work, because the deletes, the
        // checkpoint and VACUUM below all block on disk I/O.
        super.assertNotMainThread();
        final k.y.a.b _db = super.getOpenHelper().a0();
        try {
            // The four DELETEs run in one transaction. setTransactionSuccessful is reached only if
            // all of them succeed, so an exception in any DELETE leaves endTransaction to roll
            // back the earlier ones as well.
            super.beginTransaction();
            _db.t("DELETE FROM `media_t`");
            _db.t("DELETE FROM `failed_image_upload_t`");
            _db.t("DELETE FROM `manual_image_upload_job_status_t`");
            _db.t("DELETE FROM `auto_backup_failed_upload_t`");
            super.setTransactionSuccessful();
        } finally {
            // These steps run in finally, after the transaction is closed, even when a DELETE
            // threw. SQLite cannot run VACUUM inside a transaction, so it must come after
            // endTransaction. The checkpoint's result cursor is closed at once, since only the
            // checkpoint's effect is wanted.
            super.endTransaction();
            _db.d0("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.z0()) {
                _db.t("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keyed by each DAO interface and filled from the static list on its implementation, with
        // one entry per DAO getter below.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(MediaInfoDAO.class, MediaInfoDAO_Impl.getRequiredConverters());
        _typeConvertersMap.put(FailedImageUploadInfoDAO.class, FailedImageUploadInfoDAO_Impl.getRequiredConverters());
        _typeConvertersMap.put(ManualImageUploadJobStatusDAO.class, ManualImageUploadJobStatusDAO_Impl.getRequiredConverters());
        _typeConvertersMap.put(AutoBackupFailedUploadInfoDAO.class, AutoBackupFailedUploadInfoDAO_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public MediaInfoDAO mediaInfoDAO() {
        // Double-checked lazy creation: once the DAO exists, the unlocked read returns it at once.
        // The second null check under the lock stops two threads that both saw null from building
        // two instances.
        if (_mediaInfoDAO != null) {
            return _mediaInfoDAO;
        } else {
            // All four getters lock this database object, so while one DAO is being created, first
            // calls to the others wait.
            synchronized(this) {
                if(_mediaInfoDAO == null) {
                    _mediaInfoDAO = new MediaInfoDAO_Impl(this);
                }
                return _mediaInfoDAO;
            }
        }
    }

    @Override
    public FailedImageUploadInfoDAO failedImageUploadInfoDAO() {
        if (_failedImageUploadInfoDAO != null) {
            return _failedImageUploadInfoDAO;
        } else {
            synchronized(this) {
                if(_failedImageUploadInfoDAO == null) {
                    _failedImageUploadInfoDAO = new FailedImageUploadInfoDAO_Impl(this);
                }
                return _failedImageUploadInfoDAO;
            }
        }
    }

    @Override
    public ManualImageUploadJobStatusDAO manualImageUploadJobStatusDAO() {
        if (_manualImageUploadJobStatusDAO != null) {
            return _manualImageUploadJobStatusDAO;
        } else {
            synchronized(this) {
                if(_manualImageUploadJobStatusDAO == null) {
                    _manualImageUploadJobStatusDAO = new ManualImageUploadJobStatusDAO_Impl(this);
                }
                return _manualImageUploadJobStatusDAO;
            }
        }
    }

    @Override
    public AutoBackupFailedUploadInfoDAO autoBackupFailedUploadInfoDAO() {
        // Same double-checked pattern and the same lock as the other three getters.
        if (_autoBackupFailedUploadInfoDAO != null) {
            return _autoBackupFailedUploadInfoDAO;
        } else {
            synchronized(this) {
                if(_autoBackupFailedUploadInfoDAO == null) {
                    _autoBackupFailedUploadInfoDAO = new AutoBackupFailedUploadInfoDAO_Impl(this);
                }
                return _autoBackupFailedUploadInfoDAO;
            }
        }
    }
}
