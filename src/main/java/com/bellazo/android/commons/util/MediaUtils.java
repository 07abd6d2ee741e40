/*
 * Classifies media by file extension and produces downscaled thumbnails and size calculations for
 * bitmaps. determineMediaType maps a path's extension to one of the TYPE_ codes. getMediaThumbnail
 * branches on that code: it decodes images and GIFs from the file path with a power-of-two sample
 * size from calculateInSampleSize, and asks the MediaStore for video thumbnails by row id.
 * calculateImageSizeToConstraint separately fits known dimensions into a bounding box while
 * keeping the aspect ratio.
 */
package com.bellazo.android.commons.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.api.client.model.user.media.Media;

import java.io.File;

public class MediaUtils {
	
    /**
     * Default pixel sizes, given as width then height; both pairs have a 4:3 ratio.
     */
    public final static int DEFAULT_PB_THUMBNAIL_WIDTH  = 280;
    public final static int DEFAULT_PB_THUMBNAIL_HEIGHT = 210;
    public final static int DEFAULT_PB_WEBIMAGE_WIDTH = 1024;
    public final static int DEFAULT_PB_WEBIMAGE_HEIGHT = 768;
    
    /**
     * Codes returned by determineMediaType; 0 means the extension matched none of the lists below.
     */
    public static final int TYPE_NOT_SUPPORTED = 0;
    public static final int TYPE_IMAGE 	= 1;
    public static final int TYPE_VIDEO 	= 2;
    public static final int TYPE_GIF 	= 3;
    
    /**
     * The file's extension is lower-cased before comparison, so entries here must be lower case
     * and have no dot.
     */
    public static final String[] SUPPORTED_IMAGE_TYPES = {"jpg", "jpeg", "png", "bmp"};
	public static final String[] SUPPORTED_VIDEO_TYPES = {"3g2", "3gp", "3gp2", "3gpp", "avi", "divx", "mov", "mp4", "mpeg4", "mpg4", "mpeg", "mpg", "m4v", "wmv"};
	public static final String SUPPORTED_TYPE_GIF = "gif";
	
	private static final Logger logger = LoggerFactory.getLogger(MediaUtils.class);

	private MediaUtils(){ }
	
	/**
	 * Doubles the factor while both halved dimensions, divided by it, stay above the request. For
	 * 4000x3000 and 280x210, the halves 2000 and 1500 pass at 1, 2 and 4, and fail at 8 because
	 * 1500/8 is 187. The result is 8, which decodes to 500x375, still at least the requested size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	        // Half of the raw height and width
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2; 

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight &&
	        		(halfWidth / inSampleSize) > reqWidth) {         
	            inSampleSize *= 2; 
	        } 
	    }

	    return inSampleSize;
	}
	
	/**
	 * Returns null when the file does not exist. Otherwise it returns Options whose out fields
	 * hold what the bounds-only decode read, with no pixels allocated.
	 */
	public static BitmapFactory.Options getImageInfo(String filePath) {
		
		BitmapFactory.Options options = null;
		
		File imageFile = new File(filePath);
		if(!imageFile.exists()) {
			return options;
		}
		
	    // Decode with inJustDecodeBounds=true to read only the dimensions
	    options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filePath, options);
	    
	    return options;
	}
	
	/**
	 * Takes the text after the last slash of the URI path. With no slash, the whole path is
	 * returned; a trailing slash gives an empty string.
	 */
	public static String getFilename(Uri fileUri) {
		String path = fileUri.getPath();
		return path.substring(path.lastIndexOf("/") + 1);
	}
	
	/**
	 * Scans backwards and grows the suffix until it meets a dot. "photo.JPG" gives "JPG" and "x."
	 * gives null, but a name with no dot, such as "video", comes back whole. A dot earlier in the
	 * path also counts: "dir.x/file" gives "x/file".
	 */
	public static String findExtension(String path) 
 	{
         if(path==null || path.length()==0) return null;
         
         // Text after the last '.', without the dot
         String ext=null;
         for(int i = path.length() - 1; i>=0; i--) {
              char ch = path.charAt(i);
              if(ch=='.') {
                   break;
              }
              ext = path.substring(i, path.length());
         }
         
         return ext;
	}
	
	public static int determineMediaType(Media media) {
		return determineMediaType(Uri.parse(media.getFileUrl()));
	}
	
	/**
	 * Comparison ignores case. GIF is checked first, then the video list, then the image list;
	 * anything else, including a missing extension, gives TYPE_NOT_SUPPORTED.
	 */
	public static int determineMediaType(Uri mediaUri) {
		final String fileName = mediaUri.getPath(); 

		final String fileExt = findExtension(fileName);
		
		if(fileExt != null){
			// Check if is GIF
			if(SUPPORTED_TYPE_GIF.equals(fileExt.toLowerCase())){
				return TYPE_GIF;
			}
			
			// Check if is Video
			for(int i = 0;i < SUPPORTED_VIDEO_TYPES.length;i++){
				if(SUPPORTED_VIDEO_TYPES[i].equals(fileExt.toLowerCase())){
					return TYPE_VIDEO;
				}
			}
			
			// Check if is Image
			for(int i = 0;i < SUPPORTED_IMAGE_TYPES.length;i++){
				if(SUPPORTED_IMAGE_TYPES[i].equals(fileExt.toLowerCase())){
					return TYPE_IMAGE;
				}
			}
		}
		
		return TYPE_NOT_SUPPORTED;
	}
	
	/**
	 * Images and GIFs are decoded from the file and scaled by reqSize. Videos ignore reqSize and
	 * use the MediaStore id instead. Unsupported types return null.
	 */
	public static Bitmap getMediaThumbnail(final Context context, final Uri mediaUri, int reqSize, final long mediaID) {	
		
		final int mediaType = determineMediaType(mediaUri);
		
		switch (mediaType) {
		case TYPE_IMAGE:
			return getImageThumbnail(mediaUri, reqSize);
		case TYPE_VIDEO:
			return getVideoThumbnail(context, mediaID);
		case TYPE_GIF:
			return getImageThumbnail(mediaUri, reqSize);
		case TYPE_NOT_SUPPORTED:
		default:
            return null;		
        }
	}
	
	/**
	 * Looks up the mini thumbnail in the image thumbnail store by MediaStore row id at full sample
	 * size.
	 */
	public static Bitmap getGifThumbnail(final Context context, final long mediaID) {
		
		final ContentResolver crThumb = context.getContentResolver();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
        return MediaStore.Images.Thumbnails.getThumbnail(crThumb, mediaID, MediaStore.Images.Thumbnails.MINI_KIND, options);
	}

	public static Bitmap getVideoThumbnail(final Context context, final long mediaID) {
		
		final ContentResolver crThumb = context.getContentResolver();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
        return MediaStore.Video.Thumbnails.getThumbnail(crThumb, mediaID, MediaStore.Video.Thumbnails.MINI_KIND, options);
	}
	
	/**
	 * Works in two passes. The first reads only the bounds, so the second can decode with a sample
	 * size that keeps both sides at or above reqSize; reqSize is used for both width and height.
	 */
	public static Bitmap getImageThumbnail(final Uri imageUri, int reqSize) {
	    
		// First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(imageUri.getPath(), options);

	    // Calculate inSampleSize
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = calculateInSampleSize(options, reqSize, reqSize);

	    // Decode bitmap with inSampleSize set
	    return BitmapFactory.decodeFile(imageUri.getPath(), options);
	}
	
	/**
	 * Fits the size inside the box, first by width, then by height if the scaled height still
	 * overflows; it never enlarges. For 2000x1000 in 1024x768, the width goes to 1024 and the
	 * height to 1024*1000/2000 = 512, which fits. For 1000x2000, the height becomes 768 and the
	 * width 384. Integer division truncates.
	 */
	public static Point calculateImageSizeToConstraint(final int boundryWidth, final int boundryHeight, final BitmapFactory.Options options){
		int original_width = options.outWidth; 
        int original_height = options.outHeight;
        int bound_width = boundryWidth;
        int bound_height = boundryHeight;
        int new_width = original_width;
        int new_height = original_height;
		
		// first check if we need to scale width
        if (original_width > bound_width) {
            // scale width to fit
            new_width = bound_width;
            // scale height to maintain aspect ratio
            new_height = (new_width * original_height) / original_width;
        }

        // then check if we need to scale even with the new height
        if (new_height > bound_height) {
            // scale height to fit instead
            new_height = bound_height;
            // scale width to maintain aspect ratio
            new_width = (new_height * original_width) / original_height;
        }
        
        if(logger.isDebugEnabled()) {
        	logger.debug("calculateImageSizeToConstraint- X: " + new_width + ", Y: " + new_height);
        }
		
		return new Point(new_width, new_height);
	}
}
