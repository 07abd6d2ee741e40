/*
 * Describes one local media file by its media store Uri and id, data path, dates, size and type,
 * and carries its upload state: target album, failure reason, bytes sent and a finished flag. The
 * file's java.net.URI is built lazily from the data path and cached; HistoryProvider stores and
 * matches that URI's string to record and detect past uploads. Thumbnails come from the media
 * store by id or, for images, from decoding the file. parseSerializedString rebuilds items from
 * colon and comma delimited text.
 */
package com.bellazo.android.commons.upload.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.bellazo.android.activity.MediaItem;
import com.bellazo.android.commons.util.MediaUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * LocalMediaItem is a combination of a Uri (MediaStore ID) and a File (Java URI).
 * 
 * This will hold a reference to the current upload progress.
 *
 * It is also the oldest version's MediaItem of the same row (dates in seconds there: date added
 * as the media store gives it, date taken divided by 1000), which that version's callers read.
 */
public class LocalMediaItem extends MediaItem {

	
    /**
     * parseSerializedString maps stored codes 3 and 4 to FAILURE_REASON_DEFAULT, 5 to
     * FAILURE_REASON_NO_FAILURE, 6 to FAILURE_REASON_DUPLICATE and 7 to FAILURE_REASON_FULL_ALBUM.
     */
    public static enum UploadFailureReason {
            FAILURE_REASON_NO_FAILURE,
            FAILURE_REASON_DEFAULT,
            FAILURE_REASON_DUPLICATE,
            FAILURE_REASON_FULL_ALBUM,
            FAILURE_REASON_CONNECTIVITY
    };

    /** MediaStore Uri */
	private Uri mediaUri;
	/** MediaStore media id */
	private long mediaID;
	private long dateAddedMillis;
	private long dateTakenMillis;
	private String dataPath;
	private String name;
	private String description;
	private long cacheKey;
	/**
	 * Progress is reset to false and 0 by the full constructor, left at Java defaults by the
	 * parser, and changed only through the setters.
	 */
	private boolean hasFinishedUploading;
	private long bytesUploaded;
	private UploadFailureReason failureReason;
	/** URI to the item we're going to upload on the Java system */
	private URI javaURI;
	private boolean isUserUpload;
	/** Media type of the item */
	private int mediaType;
	private String displayName;
	private long size;
	/** ID of the album this item will be uploaded to */
	private long albumIdToBeUploadedTo;
	
	
	/**
	 * Simple constructor/creator
	 * 
	 */
	public LocalMediaItem(Uri theMediaUri, long theMediaID,
			long theDateAddedMillis, long theDateTakenMillis,
			String theDisplayName, String theDataPath, long theSize,
			int theMediaType, long theAlbumIdToBeUploadedTo, URI theJavaURI,
			long theCacheKey, boolean theIsUserUpload,
			UploadFailureReason theFailureReason, String theDescription,
			String theName) {
		// The superclass gets the date taken divided by 1000, so 1500000 becomes 1500, while date
		// added passes unchanged; the int cast keeps only the low 32 bits of size, whose full
		// value stays in this class's field.
		super(theMediaUri, theMediaID, theDateAddedMillis, theDateTakenMillis / 1000,
				theDisplayName, (int) theSize, theDataPath);
		
		this.mediaUri = theMediaUri;
		this.mediaID = theMediaID;
		this.dateAddedMillis = theDateAddedMillis;
		this.dateTakenMillis = theDateTakenMillis;
		this.displayName = theDisplayName;
		this.dataPath = theDataPath;
		this.size = theSize;
		this.mediaType = theMediaType;
		this.albumIdToBeUploadedTo = theAlbumIdToBeUploadedTo;
		this.javaURI = theJavaURI;
		this.cacheKey = theCacheKey;
		this.isUserUpload = theIsUserUpload;
		this.failureReason = theFailureReason;
		this.description = theDescription;
		this.name = theName;
		
		// Every new item starts unfinished with no bytes sent, whatever failure reason it was
		// given.
		this.hasFinishedUploading = false;
		this.bytesUploaded = 0;
	}
	

	/**
	 * Simple creator
	 */
	public LocalMediaItem(Uri theMediaUri, long theMediaID,
			long theDateAddedMillis, long theDateTakenMillis,
			String theDisplayName, String theDataPath, long theSize) {
	    // Media type is worked out from the data path by MediaUtils; the rest defaults to album
	    // -1, no Java URI (built from the path on first use), cache key 0, not a user upload, no
	    // failure, and no description or name.
	    this(theMediaUri, theMediaID, theDateAddedMillis, theDateTakenMillis,
	            theDisplayName, theDataPath, theSize, MediaUtils
	                    .determineMediaType(Uri.parse(theDataPath)), -1, null, 0,
	            false, UploadFailureReason.FAILURE_REASON_NO_FAILURE, null, null);
	}
	
	
	public int getMediaType() {
		return this.mediaType;
	}
	
	public Uri getUri() {
		return this.mediaUri;
	}
	
	/**
	 * Clearing the cached Java URI makes the next getJavaURI rebuild it from dataPath, which this
	 * setter leaves unchanged.
	 */
	public void setUri( Uri newUri ) {
		this.mediaUri = newUri;
		this.javaURI = null;
	}

	public long getID() {
		return mediaID;
	}
	
	public long getDateAddedMillis() {
		return this.dateAddedMillis;
	}
	
	public long getDateTakenMillis() {
		return this.dateTakenMillis;
	}
	
	public void setDateTakenMillis(long dateTaken) {
		this.dateTakenMillis = dateTaken;
	}
	
	public String getDisplayName(){
		return this.displayName;
	}
	
	public boolean isUserUpload() {
		return isUserUpload;
	}
	
	public void setUserUpload(boolean isUserUpload) {
		this.isUserUpload = isUserUpload;
	}
	
	public String getDataPath() {
		return this.dataPath;
	}
	
	/**
	 * A Java URI already cached is kept, so getJavaURI goes on returning it until setUri clears
	 * it.
	 */
	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}
	
	public long getSize() {
		return size;
	}
	
	public void setSize(long size) {
		this.size = size;
	}

	public long getBytesUploaded() {
		return this.bytesUploaded;
	}
	
	public void setBytesUploaded(long bytesUploaded) {
		this.bytesUploaded = bytesUploaded;
	}
	
	public long getCacheKey() {
		return this.cacheKey;
	}
	
	public void setCacheKey(long cacheKey) {
		this.cacheKey = cacheKey;
	}
	
	public UploadFailureReason getFailureReason() {
		return this.failureReason;
	}

	
	public void setUploadFailed(UploadFailureReason failedReson) {
		this.failureReason = failedReson;
	}

	public long getAlbumIdToBeUploadedTo() {
		return this.albumIdToBeUploadedTo;
	}
	
	public void setAlbumIdToBeUploadedTo(long newAlbumIdToBeUploadedTo) {
		this.albumIdToBeUploadedTo = newAlbumIdToBeUploadedTo;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isFinishedUploading() {
		return hasFinishedUploading;
	}
	
	public void setHasFinishedUploading(boolean hasFinishedUploading) {
		this.hasFinishedUploading = hasFinishedUploading;
	}
	
	/**
	 * Built once from dataPath with File.toURI and then cached, so /sdcard/a.jpg yields
	 * file:/sdcard/a.jpg; a null dataPath makes the File constructor throw NullPointerException.
	 */
	public URI getJavaURI() {
		
		if( this.javaURI == null ) {
			this.javaURI = new File( this.dataPath ).toURI();
		}
		
		return this.javaURI;
	}

	/**
	 * Both thumbnail getters look up the media store's stored thumbnail by mediaID, using the
	 * video table only for TYPE_VIDEO and the image table for every other type, GIF included.
	 */
	public Bitmap getMicroThumbnail(Context c) {

		ContentResolver cr = c.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;

		Bitmap thumbnail;
		if ( getMediaType() == MediaUtils.TYPE_VIDEO) {
			thumbnail = MediaStore.Video.Thumbnails.getThumbnail(cr,mediaID,MediaStore.Video.Thumbnails.MICRO_KIND, options);
		} else {
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(cr,mediaID,MediaStore.Images.Thumbnails.MICRO_KIND, options);
		}

		return(thumbnail);

	}

	public Bitmap getMiniThumbnail(Context c) {

		ContentResolver cr = c.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;

		Bitmap thumbnail;
		if ( getMediaType() == MediaUtils.TYPE_VIDEO) {
			thumbnail = MediaStore.Video.Thumbnails.getThumbnail(cr,mediaID,MediaStore.Video.Thumbnails.MINI_KIND, options);
		} else {
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(cr,mediaID,MediaStore.Images.Thumbnails.MINI_KIND, options);
		}

		return(thumbnail);

	}	
	
	/**
	 * Get a scaled thumbnail for the media item
	 */
	public Bitmap getScaledThumbnail(Context c, int maxSize) {

		Bitmap thumbnail = null;
		
		// Videos ignore maxSize and get the stored micro thumbnail, images are decoded from the
		// file, GIFs go through MediaUtils, and any other type returns null.
		if (getMediaType()==MediaUtils.TYPE_VIDEO) {
			ContentResolver cr = c.getContentResolver();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			thumbnail = MediaStore.Video.Thumbnails.getThumbnail(cr,mediaID,MediaStore.Video.Thumbnails.MICRO_KIND, options);
			
		} else if (getMediaType()==MediaUtils.TYPE_IMAGE){
			
			// First decode with inJustDecodeBounds=true to check dimensions
		    final BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(getJavaURI().getPath(), options);

		    // Calculate inSampleSize
		    options.inJustDecodeBounds = false;

		    options.inPurgeable = true;
		    // The sample factor comes from the outWidth and outHeight filled in by the bounds-only
		    // pass, with maxSize as both limits, so the second decode reads fewer pixels from the
		    // file's decoded path.
		    options.inSampleSize = MediaUtils.calculateInSampleSize(options, maxSize, maxSize);
			
		    thumbnail = BitmapFactory.decodeFile(getJavaURI().getPath(), options);
		    
		} else if (getMediaType()==MediaUtils.TYPE_GIF) {
		    thumbnail = MediaUtils.getGifThumbnail(c, getID());
		}
		
		return(thumbnail);

	}
	
    /**
     * Items are equal when id, media Uri, Java URI, target album, both dates and the user-upload
     * flag all match, a null Uri matching only null; size, names, description, failure reason and
     * progress are ignored. Calling getJavaURI here may build and cache the URI on either object.
     */
    @Override
	public boolean equals(Object object) {
    	
    	boolean bResult = false;
    	
    	if( object != null && object instanceof LocalMediaItem ) {
    		LocalMediaItem testMedia = (LocalMediaItem)object;
    		
    		bResult = getID() == testMedia.getID();

    		// guard against null pointers on the mediaURI
    		if( bResult && (getUri() == null && testMedia.getUri() != null) ) {
    			bResult = false;
    		}
    		if( bResult && (getUri() != null && testMedia.getUri() == null) ) {
    			bResult = false;
    		}
    		if( bResult && getUri() != null && testMedia.getUri() != null ) {
    			bResult = getUri().equals(testMedia.getUri());
    		}
    		
    		// guard against null pointers on the java URI
    		if( bResult && (getJavaURI() == null && testMedia.getJavaURI() != null) ) {
    			bResult = false;
    		}
    		if( bResult && (getJavaURI() != null && testMedia.getJavaURI() == null) ) {
    			bResult = false;
    		}
    		if( bResult && getJavaURI() != null && testMedia.getJavaURI() != null ) {
    			bResult = getJavaURI().equals(testMedia.getJavaURI());
    		}

    		if( bResult ) bResult = getAlbumIdToBeUploadedTo() == testMedia.getAlbumIdToBeUploadedTo();
    		if( bResult ) bResult = getDateAddedMillis() == testMedia.getDateAddedMillis();
    		if( bResult ) bResult = getDateTakenMillis() == testMedia.getDateTakenMillis();
    		if( bResult ) bResult = isUserUpload() == testMedia.isUserUpload();
    	}
    	
    	return( bResult );
    }
    
    /**
     * Uses the same fields as equals, so equal items hash alike: each long is folded to int by XOR
     * of its high and low halves, the flag adds 1231 or 1237, and each step multiplies by 31;
     * mediaID 5 gives 31 * 1 + 5 = 36 after the first step.
     */
    public int hashCode() {
    	int result = 1;
    	result = 31 * result + (int)(mediaID ^ (mediaID >>> 32));
    	result = 31 * result + (mediaUri != null ? mediaUri.hashCode() : 0);
    	result = 31 * result + (getJavaURI() != null ? getJavaURI().hashCode() : 0);
    	result = 31 * result + (int)(albumIdToBeUploadedTo ^ (albumIdToBeUploadedTo >>> 32));
    	result = 31 * result + (int)(dateAddedMillis ^ (dateAddedMillis >>> 32));
    	result = 31 * result + (int)(dateTakenMillis ^ (dateTakenMillis >>> 32));
    	result = 31 * result + (isUserUpload ? 1231 : 1237);
    	return result;
    }
		
	/**
	 * Only parseSerializedString uses this, filling fields directly; the superclass gets nulls and
	 * zeros and the failure reason stays null until the parser sets it.
	 */
	private LocalMediaItem() {
		super(null, 0, 0, 0, null, 0);
	}

	public static List<LocalMediaItem> parseSerializedString( String data ) {
		
		List<LocalMediaItem> retList = new ArrayList<LocalMediaItem>();
		
		String[] items = data.split(":");
		
		for( int itemIndex=0; itemIndex<items.length; itemIndex++ ) {
			
			LocalMediaItem newItem = new LocalMediaItem();
			String[] subItems = items[itemIndex].split(",");
			
			// String.split drops trailing empty fields, so an entry ending in empty values would
			// fall below 18 and be skipped; @EMPTY marks an empty value and is removed on restore.
			// Fields 6, 7 and 12 are present but not read.
			if( subItems.length >= 18 ) {
				// Uri 0
				if( subItems[0].equals("null") ) {
					newItem.mediaUri = null;
				} else {
					newItem.mediaUri = Uri.parse(removeEscapeSequences(subItems[0]));
				}
				// long 1
				newItem.mediaID = Long.parseLong(removeEscapeSequences(subItems[1]));
				// long 2
				newItem.dateAddedMillis = Long.parseLong(removeEscapeSequences(subItems[2]));
				// long 3
				newItem.cacheKey = Long.parseLong(removeEscapeSequences(subItems[3]));
				// long 4
				newItem.dateTakenMillis = Long.parseLong(removeEscapeSequences(subItems[4]));
				// boolean 5
				newItem.isUserUpload = Boolean.parseBoolean(removeEscapeSequences(subItems[5]));
				// 6 (not read here)
				// 7 (not read here)
				// int 8
				newItem.mediaType = Integer.parseInt(removeEscapeSequences(subItems[8]));
				// int 9
			    int failureReason = Integer.parseInt(removeEscapeSequences(subItems[9]));
				// Any code other than 3 to 7 leaves failureReason null.
				switch( failureReason ) {
				case 3: newItem.failureReason = UploadFailureReason.FAILURE_REASON_DEFAULT; break;
				case 4: newItem.failureReason = UploadFailureReason.FAILURE_REASON_DEFAULT; break;
				case 5: newItem.failureReason = UploadFailureReason.FAILURE_REASON_NO_FAILURE; break;
				case 6: newItem.failureReason = UploadFailureReason.FAILURE_REASON_DUPLICATE; break;
				case 7: newItem.failureReason = UploadFailureReason.FAILURE_REASON_FULL_ALBUM; break;
				}
				// long 10
				newItem.size = Long.parseLong(removeEscapeSequences(subItems[10]));
				// String 11
				newItem.dataPath = removeEscapeSequences(subItems[11]);
				// 12 (not read here)
				// String 13
				newItem.displayName = removeEscapeSequences(subItems[13]);
				// long 14
				newItem.albumIdToBeUploadedTo = Long.parseLong(removeEscapeSequences(subItems[14]));
				// String 15
				newItem.description = removeEscapeSequences(subItems[15]);
				// String 16
				newItem.name = removeEscapeSequences(subItems[16]);
				// URI 17
				if( subItems[17].equals("null") ) {
					newItem.javaURI = null;
				} else {
					// A malformed URI is only printed and leaves javaURI null, so the item is
					// still returned and getJavaURI later rebuilds it from dataPath.
					try {
						newItem.javaURI = new URI( removeEscapeSequences(subItems[17]) );
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				}
				
				retList.add(newItem);
			}
			
		}		

		return( retList );
		
	}
	
	private static String removeEscapeSequences(String string) {
	    
	    final String CUSTOM_COLON_ESCAPE_SEQUENCE = "@COLON";
	    final String CUSTOM_COMMA_ESCAPE_SEQUENCE = "@COMMA";
	    final String CUSTOM_EMPTY_STRING_ESCAPE_SEQUENCE = "@EMPTY";
	    string = string.replaceAll(CUSTOM_COLON_ESCAPE_SEQUENCE, ":");
	    string = string.replaceAll(CUSTOM_COMMA_ESCAPE_SEQUENCE, ",");
	    string = string.replaceAll(CUSTOM_EMPTY_STRING_ESCAPE_SEQUENCE, "");
	    return string;
	}
}
