package com.bellazo.android.corehead;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.constance.SmartConstants;
import com.bellazo.android.database.SmartDB;
import com.bellazo.android.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

/**
 * SmartMediaManager this class is responsible for moving and copying a files 
 * from one location to other location also insert, update and delete database
 * entries.
 */
public class SmartMediaManager {
	
    /**
     * onComplete receives the absolute destination path, and onError receives a fixed message.
     * Except for the same-path and failed-copy errors, both are invoked later from a scan
     * completion callback.
     */
    public interface onMediaManagerCallback{
    	
    	public void onError(String msg);
    	public void onComplete(String outFile);
    }

	private final String TAG = "SmartMediaManager";

	private Context mContext = null;
	private SmartDB sDB = null;
	/**
	 * There is one listener per instance, and each public move or restore call replaces it.
	 */
	private onMediaManagerCallback mListener = null;

	public SmartMediaManager(Context context) {
		mContext = context;
		if (sDB == null)
			sDB = new SmartDB(mContext);
	}

	/** This function is use to move a file to to new location.
	 * @param destinationAlbumPath Path where want to move a file.
	 * @param sourceImagePath Path which want to move a file.
	 */
	public void moveToAlbum(String destinationAlbumPath, String sourceImagePath, onMediaManagerCallback callback) {
		mListener = callback;
		// The two lists from SmartApplication are read as parallel. A hit at index i in the image
		// list swaps the source for the entry at index i in the video list. A miss (-1) keeps the
		// given path, and the scan callback then uses deleteMedia instead of deleteVideo.
		final int tempPostition = SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().indexOf(sourceImagePath);
		if (tempPostition >= 0) {
			sourceImagePath = SmartApplication.getInstance().getALL_VIDEO_LINK_VIDEO().get(tempPostition);
		}

		final File from = new File(sourceImagePath);
		// The file keeps its name inside the album folder, e.g. "/a/b.jpg" moved to "/c" gives
		// "/c/b.jpg".
		final String final_destination = destinationAlbumPath + "/" + from.getName().toString();
		File to = new File(final_destination);
		
		Logger.showInfo(TAG, "final source ::" + from.getAbsolutePath().toString() + " final destination::" + to.getAbsolutePath().toString());
		// Paths are compared as absolute strings without canonicalizing, so only an identical
		// spelling counts as the same location.
		if (!from.getAbsolutePath().toString().equals(to.getAbsolutePath().toString())) {
			if (from.renameTo(to)) {
				Logger.showInfo(TAG, "copy success..." + final_destination);
				if (to.exists()) {
					Logger.showInfo(TAG, "Exist...");
					// The main-table row is re-keyed from the old path to the new one before the
					// scan starts, so the update happens even if the scan callback never arrives.
					sDB.updateImageUrlToMaintable(from.getAbsolutePath().toString(), to.getAbsolutePath().toString());
					
					final String des_=to.getAbsolutePath().toString();
					
					// Refreshing the Media Server
					MediaScannerConnection.scanFile(mContext,
							new String[] { to.getAbsolutePath().toString(), from.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

								// onScanCompleted fires once for each scanned path. This scan
								// lists two paths, so the cleanup and onComplete can each run
								// twice for a single move.
								public void onScanCompleted(String path, Uri uri) {
									Logger.showInfo(TAG, "Refreshing done..." + path);
									if (tempPostition >= 0) {
										deleteVideo(from);
									} else {
										deleteMedia(from);
									}
									// This runs later, after the asynchronous scan. It reads
									// mListener at that moment, so a later call on the same
									// instance that replaces mListener will receive this
									// completion.
									mListener.onComplete(des_);
								}
							});
					

					// This fires right away, before the asynchronous scan has finished.
					mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
				}
			} else {
				// renameTo returns false when the file cannot be moved in place, for example
				// across file systems. The copy fallback leaves the source file where it is, and
				// only the media-store delete in the scan callback acts on it.
				boolean copied = false;
				try {
					if (to.exists()) {
						to.createNewFile();
					}
					FileUtils.copyFile(from, to);
					copied = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success is judged by the copy finishing without an exception. An exception from
				// the copy is printed and reported through onError.
				if (copied) {
					Logger.showInfo(TAG, "copy success..." + final_destination);
					if (to.exists()) {
						Logger.showInfo(TAG, "Exist...");
						sDB.updateImageUrlToMaintable(from.getAbsolutePath().toString(), to.getAbsolutePath().toString());
						
						final String des_=to.getAbsolutePath().toString();
						// Unlike the rename branch, only the new path is scanned here, so the
						// callback runs once.
						MediaScannerConnection.scanFile(mContext, new String[] { to.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

							public void onScanCompleted(String path, Uri uri) {
								Logger.showInfo(TAG, "Refreshing done..." + path);
								if (tempPostition >= 0) {
									deleteVideo(from);
								} else {
									deleteMedia(from);
								}
								mListener.onComplete(des_);
							}
						});

						mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
					}
				} else {
					Logger.showInfo(TAG, "copy failed...");
					mListener.onError("Failed to copy file.");
				}
			}
		} else {
			mListener.onError("Source and destination address is same.");
		}
	}

	/** This function is use to move a file to trash folder for recovery later
	 * point of time. After that the original file is removed from the Media Server.
	 * @param sourceImagePath
	 * @param albumName
	 */
	public void moveToTrash(String sourceImagePath, String albumName,onMediaManagerCallback callback){
		mListener = callback;
		final int tempPostition = SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().indexOf(sourceImagePath);
		if (tempPostition >= 0) {
			sourceImagePath = SmartApplication.getInstance().getALL_VIDEO_LINK_VIDEO().get(tempPostition);
		}
		final File from = new File(sourceImagePath);

		// Only the file name is kept; when that trash path is taken by another file, a numbered
		// prefix keeps the trash path unique.
		final String final_destination = freeDestination(SmartConstants.HIDDEN_URL_PATH_NEW_TRASH, from);
		File to = new File(final_destination);
	
		Logger.showInfo(TAG, "final source ::" + from.getAbsolutePath().toString() + " final destination::" + to.getAbsolutePath().toString());
		if (!from.getAbsolutePath().toString().equals(to.getAbsolutePath().toString())) {
			if (from.renameTo(to)) {
				Logger.showInfo(TAG, "copy success..." + final_destination);
				if (to.exists()) {
					// The trash row stores both the trash path and the original path.
					// restoreFromTrash later needs the original as its destination.
					Logger.showInfo(TAG, "Exist...");
					// update is active status in main table.
					sDB.updateImageISActiveMaintable(from.getAbsolutePath().toString(), "no");
					// insert the image data inside trash data base.
					sDB.insertDatatoTrashTable(final_destination, from.getAbsolutePath().toString(), albumName);
					
					final String des_=to.getAbsolutePath().toString();
					
					// Refreshing the Media Server
					MediaScannerConnection.scanFile(mContext,
							new String[] { to.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

								public void onScanCompleted(String path, Uri uri) {
									Logger.showInfo(TAG, "Refreshing done..." + path);
									
									// The media-store row removed here belongs to the original
									// path, not the trash copy.
									if (tempPostition >= 0) {
										deleteVideo(from);
									} else {
										deleteMedia(from);
									}
									mListener.onComplete(des_);
								}
							});
					

					mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
				}
			} else {
				boolean copied = false;
				try {
					if (to.exists()) {
						to.createNewFile();
					}
					FileUtils.copyFile(from, to);
					copied = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (copied) {
					Logger.showInfo(TAG, "copy success..." + final_destination);
					if (to.exists()) {
						Logger.showInfo(TAG, "Exist...");
						// update is active status in main table.
						sDB.updateImageISActiveMaintable(from.getAbsolutePath().toString(), "no");
						// insert the image data inside trash data base.
						sDB.insertDatatoTrashTable(final_destination, from.getAbsolutePath().toString(), albumName);
						
						final String des_=to.getAbsolutePath().toString();
						MediaScannerConnection.scanFile(mContext, new String[] { to.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

							public void onScanCompleted(String path, Uri uri) {
								Logger.showInfo(TAG, "Refreshing done..." + path);
								
								if (tempPostition >= 0) {
									deleteVideo(from);
								} else {
									deleteMedia(from);
								}
								mListener.onComplete(des_);
								
							}
						});
						
						mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
					}
				} else {
					Logger.showInfo(TAG, "copy failed...");
					mListener.onError("Failed to copy file.");
				}
			}
		} else {
			mListener.onError("Source and destination address is same.");
		}
	}
	
	/** Returns folder + "/" + name of from, with a numbered prefix while that path is taken by another file.
	 */
	private String freeDestination(String folder, File from) {
		String name = from.getName();
		String path = folder + "/" + name;
		for (int i = 1; new File(path).exists() && !new File(path).getAbsolutePath().equals(from.getAbsolutePath()); i++) {
			path = folder + "/" + i + "_" + name;
		}
		return path;
	}

	/** Function is use to copy a folder to another location folder with same name.
	 * @param source_location
	 * @param target_location
	 * @return true if the copy finished without an exception
	 */
	protected boolean copyDirectoryOneLocationToAnotherLocation(File source_location, File target_location) {
		// Results of the recursive calls are ignored. True means only that this level finished
		// without an exception; a failure deeper in the tree is logged but not reflected here.
		boolean bResult = false;
		try {
			Logger.showInfo(TAG, "copyDirectoryOne source : " + source_location.getAbsolutePath().toString());
			Logger.showInfo(TAG, "copyDirectoryOne destination : " + target_location.getAbsolutePath().toString());
			if (source_location.isDirectory()) {
				if (!target_location.exists()) {
					// mkdir creates only the last folder, so the target's parent must already
					// exist.
					target_location.mkdir();
				}

				String[] children = source_location.list();
				for (int i = 0; i < source_location.listFiles().length; i++) {
					// Each child keeps the same name under the target folder.
					copyDirectoryOneLocationToAnotherLocation(new File(source_location, children[i]), new File(target_location, children[i]));
				}
			} else {
				InputStream in = new FileInputStream(source_location);
				OutputStream out = new FileOutputStream(target_location);

				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream. Data moves through a 1024-byte buffer.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
			bResult = true;
		} catch (Exception e) {
			Logger.showInfo(TAG, e.toString());
		}
		return bResult;
	}
	

	/**
	 *  Function to delete a image from Media Server 
	 * @param file
	 */
	protected void deleteMedia(File file) {
		// Callers pass the pre-move File, so this query matches the media-store row still recorded
		// for the old path.
		String[] projection = new String[] { MediaStore.Images.Media._ID };

		// Match on the file path
		String selection = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { file.getAbsolutePath() };

		// Query for the ID of the media matching the file path
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
		// Only the first matching row is deleted. An empty result leaves the media store
		// unchanged.
		if (c.getCount() > 0) {
			// We found the ID. Deleting the item via the content provider will
			// also remove the file
			c.moveToPosition(0);
			long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			c.close();
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {
			// File not found in media store DB
			c.close();
		}
	}

	/**
	 * Function to delete a video from the Media Server 
	 * @param file
	 */
	protected void deleteVideo(File file) {
		// Same as deleteMedia but against the video table. Callers choose it when the source path
		// was taken from the video list.
		String[] projection = new String[] { MediaStore.Video.Media._ID };

		// Match on the file path
		String selection = MediaStore.Video.Media.DATA + " = ?";

		String[] selectionArgs = new String[] { file.getAbsolutePath() };

		// Query for the ID of the media matching the file path
		Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);

		if (c.getCount() > 0) {
			// We found the ID. Deleting the item via the content provider will
			// also remove the file
			Logger.showInfo(TAG, "Deleting....");
			c.moveToPosition(0);
			long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			c.close();
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {
			// File not found in media store DB
			c.close();
		}
	}
	
	/** This function is use for restore a file from the database which is used for trash recovery.
	 * @param final_destination
	 * @param sourceImagePath_
	 */
	public void restoreFromTrash(String final_destination,final String sourceImagePath_,onMediaManagerCallback callback){
		mListener = callback;
		// Here sourceImagePath_ is the trash copy and final_destination is where it returns to.
		// The main-table row is keyed by the restored path, and the trash row by the trash path.
		// No video-list lookup is done on restore, so both paths are used exactly as given.
		File from = new File(sourceImagePath_);
		File to = new File(final_destination);
		if (!from.getAbsolutePath().toString().equals(to.getAbsolutePath().toString())) {
			if (from.renameTo(to)) {
				Logger.showInfo(TAG, "copy success..." + final_destination);
				if (to.exists()) {
					Logger.showInfo(TAG, "Exist...");
					// update is active status in main table.
					sDB.updateImageISActiveMaintable(final_destination, "yes");
					// remove the image from trash data base.
					sDB.emptyTrash(sourceImagePath_);
					
					final String des_=to.getAbsolutePath().toString();
					
					// Refreshing the Media Server
					MediaScannerConnection.scanFile(mContext,
							new String[] { to.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

								public void onScanCompleted(String path, Uri uri) {
									Logger.showInfo(TAG, "Refreshing done..." + path);
									// In the rename branch the trash file is already gone and this
									// delete does nothing. In the copy branch it removes the
									// leftover trash copy. It deletes directly, not through the
									// media store.
									File fl = new File(sourceImagePath_);
									fl.delete();
									mListener.onComplete(des_);
								}
							});

					mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
				}
			} else {
				boolean copied = false;
				try {
					if (to.exists()) {
						to.createNewFile();
					}
					FileUtils.copyFile(from, to);
					copied = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (copied) {
					Logger.showInfo(TAG, "copy success..." + final_destination);
					if (to.exists()) {
						Logger.showInfo(TAG, "Exist...");
						// update is active status in main table.
						sDB.updateImageISActiveMaintable(final_destination, "yes");
						// remove the image from trash data base.
						sDB.emptyTrash(sourceImagePath_);
						
						final String des_=to.getAbsolutePath().toString();
						// Refreshing the Media Server
						MediaScannerConnection.scanFile(mContext,
								new String[] { to.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

									public void onScanCompleted(String path, Uri uri) {
										Logger.showInfo(TAG, "Refreshing done..." + path);
										File fl = new File(sourceImagePath_);
										fl.delete();
										mListener.onComplete(des_);
									}
								});

						mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
					}
				} else {
					Logger.showInfo(TAG, "copy failed...");
					mListener.onError("Failed to copy file.");
				}
			}
		} else {
			mListener.onError("Source and destination address is same.");
		}
	}
	
	
	
	/** This function is use to move a file to vault.
	 * @param sourceImagePath
	 * @param albumName
	 */
	public void moveToVault(String sourceImagePath, String albumName,onMediaManagerCallback callback){
		mListener = callback;
		final int tempPostition = SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().indexOf(sourceImagePath);
		if (tempPostition >= 0) {
			sourceImagePath = SmartApplication.getInstance().getALL_VIDEO_LINK_VIDEO().get(tempPostition);
		}
		final File from = new File(sourceImagePath);

		// As with trash, only the file name is kept, with a numbered prefix when that vault path is
		// taken by another file.
		final String final_destination = freeDestination(SmartConstants.HIDDEN_URL_PATH_BASE_VAULT, from);
		File to = new File(final_destination);
		Logger.showInfo(TAG, "final source ::" + from.getAbsolutePath().toString() + " final destination::" + to.getAbsolutePath().toString());
		if (!from.getAbsolutePath().toString().equals(to.getAbsolutePath().toString())) {
			if (from.renameTo(to)) {
				Logger.showInfo(TAG, "copy success..." + final_destination);
				if (to.exists()) {
					Logger.showInfo(TAG, "Exist...");
					// update is active status in main table.
					sDB.updateImageISActiveMaintable(from.getAbsolutePath().toString(), "no");
					// insert the image data inside vault data base.
					sDB.insertDatatoVaultTable(final_destination, from.getAbsolutePath().toString(), albumName);
					
					final String des_=to.getAbsolutePath().toString();
					// Refreshing the Media Server
					MediaScannerConnection.scanFile(mContext,
							new String[] { to.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

								public void onScanCompleted(String path, Uri uri) {
									Logger.showInfo(TAG, "Refreshing done..." + path);
									if (tempPostition >= 0) {
										deleteVideo(from);
									} else {
										deleteMedia(from);
									}
									mListener.onComplete(des_);
								}
							});

					mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
				}
			} else {
				boolean copied = false;
				try {
					if (to.exists()) {
						to.createNewFile();
					}
					FileUtils.copyFile(from, to);
					copied = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (copied) {
					Logger.showInfo(TAG, "copy success..." + final_destination);
					if (to.exists()) {
						Logger.showInfo(TAG, "Exist...");
						// update is active status in main table.
						sDB.updateImageISActiveMaintable(from.getAbsolutePath().toString(), "no");
						// insert the image data inside vault data base.
						sDB.insertDatatoVaultTable(final_destination, from.getAbsolutePath().toString(), albumName);
						
						final String des_=to.getAbsolutePath().toString();

						MediaScannerConnection.scanFile(mContext, new String[] { to.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

							public void onScanCompleted(String path, Uri uri) {
								Logger.showInfo(TAG, "Refreshing done..." + path);
								if (tempPostition >= 0) {
									deleteVideo(from);
								} else {
									deleteMedia(from);
								}
								mListener.onComplete(des_);
							}
						});

						mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
					}
				} else {
					Logger.showInfo(TAG, "copy failed...");
					mListener.onError("Failed to copy file.");
				}
			}
		} else {
			mListener.onError("Source and destination address is same.");
		}
	}
	
	/** This function is use for restore a file from the vault.
	 * @param target_path
	 * @param sourceImagePath_
	 */
	public void restoreFromVault(String target_path,final String sourceImagePath_,onMediaManagerCallback callback){
		mListener = callback;
		// Mirrors restoreFromTrash. sourceImagePath_ is the vault copy and target_path is where it
		// returns to. The vault row is removed by the vault path.
		File from = new File(sourceImagePath_);
		File to = new File(target_path);
		Logger.showInfo(TAG, "final source ::" + from.getAbsolutePath().toString() + " final destination::" + to.getAbsolutePath().toString());
		if (!from.getAbsolutePath().toString().equals(to.getAbsolutePath().toString())) {
			if (from.renameTo(to)) {
				Logger.showInfo(TAG, "copy success..." + target_path);
				if (to.exists()) {
					Logger.showInfo(TAG, "Exist...");
					// update is active status in main table.
					sDB.updateImageISActiveMaintable(target_path, "yes");
					// remove the image from vault data base.
					sDB.emptyVault(sourceImagePath_);
					
					final String des_=to.getAbsolutePath().toString();
					
					// Refreshing the Media Server
					MediaScannerConnection.scanFile(mContext,
							new String[] { to.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

								public void onScanCompleted(String path, Uri uri) {
									Logger.showInfo(TAG, "Refreshing done..." + path);
									File fl = new File(sourceImagePath_);
									fl.delete();
									mListener.onComplete(des_);
								}
							});

					mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
				}
			} else {
				boolean copied = false;
				try {
					if (to.exists()) {
						to.createNewFile();
					}
					FileUtils.copyFile(from, to);
					copied = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (copied) {
					Logger.showInfo(TAG, "copy success..." + target_path);
					if (to.exists()) {
						Logger.showInfo(TAG, "Exist...");
						// update is active status in main table.
						sDB.updateImageISActiveMaintable(target_path, "yes");
						// remove the image from vault data base.
						sDB.emptyVault(sourceImagePath_);

						final String des_=to.getAbsolutePath().toString();
						// Refreshing the Media Server
						MediaScannerConnection.scanFile(mContext,
								new String[] { to.getAbsolutePath().toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {

									public void onScanCompleted(String path, Uri uri) {
										Logger.showInfo(TAG, "Refreshing done..." + path);
										File fl = new File(sourceImagePath_);
										fl.delete();
										mListener.onComplete(des_);
									}
								});

						mContext.getContentResolver().notifyChange(Uri.parse("file://" + to.getAbsolutePath().toString()), null);
					}
				} else {
					Logger.showInfo(TAG, "copy failed...");
					mListener.onError("Failed to copy file.");
				}
			}
		} else {
			mListener.onError("Source and destination address is same.");
		}
	}
}
