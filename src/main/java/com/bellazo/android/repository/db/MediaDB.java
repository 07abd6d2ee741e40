package com.bellazo.android.repository.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The schema information, the tables and the corresponding DAO interfaces are
 * declared in this class. Note that any change to the schema or the table or the queries
 * etc. will require a new database version to be specified 
 */

@Database(entities = {MediaInfo.class, AutoBackupFailedUploadInfo.class, ManualImageUploadJobStatus.class, FailedImageUploadInfo.class}, version = 1, exportSchema = true)
@TypeConverters({Converters.class})

public abstract class MediaDB extends RoomDatabase {

    // Each getter returns the DAO for one of the four entities in @Database. Changing an entity, a
    // column or a query requires raising the version from 1.
    public abstract MediaInfoDAO mediaInfoDAO();

    public abstract AutoBackupFailedUploadInfoDAO autoBackupFailedUploadInfoDAO();

    public abstract ManualImageUploadJobStatusDAO manualImageUploadJobStatusDAO();
    
    public abstract FailedImageUploadInfoDAO failedImageUploadInfoDAO();
}
