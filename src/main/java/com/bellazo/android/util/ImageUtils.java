package com.bellazo.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.commons.upload.media.LocalMediaItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils
{
	/**
	 * Files written by writeBitmapToInternalStorage get this suffix, so callers pass names without
	 * an extension.
	 */
	private static final String IMAGE_INTERNAL_FILE_EXTENSION = ".png";
	/**
	 * PNG is lossless and ignores the quality argument given to compress().
	 */
	private static final Bitmap.CompressFormat IMAGE_INTERNAL_FILE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	
	private static final Logger logger = LoggerFactory.getLogger(ImageUtils.class);

	/**
	 * 
	 * @param bitmap
	 * @return Bitmap	The center square of the given source bitmap, cropped to a circle
	 */
	public static Bitmap cropCircleAvatar(Bitmap bitmap)
	{
		Bitmap output = null;

		if (bitmap != null)
		{
			Bitmap squareBitmaptemp = cropCenterSquare(bitmap);

			output = Bitmap.createBitmap(squareBitmaptemp.getWidth(), squareBitmaptemp.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, squareBitmaptemp.getWidth(), squareBitmaptemp.getHeight());

			paint.setAntiAlias(true);
			// Clears to fully transparent so only the circle carries alpha.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawCircle(squareBitmaptemp.getWidth() / 2, squareBitmaptemp.getHeight() / 2, squareBitmaptemp.getWidth() / 2, paint);
			// SRC_IN keeps source pixels only where the circle was drawn, so the circle must be
			// drawn before this mode is set.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(squareBitmaptemp, rect, rect, paint);
		}

		return output;
	}

	/**
	 * 
	 * @param source
	 * @return the centered square part of the source bitmap
	 */
	public static Bitmap cropCenterSquare(Bitmap source)
	{
		if (source != null)
		{
			// is the bitmap already a square?
			if (source.getWidth() != source.getHeight())
			{
				if (source.getWidth() > source.getHeight())
				{
					// landscape
					source = Bitmap.createBitmap(source, source.getWidth() / 2 - source.getHeight() / 2, 0, source.getHeight(), source.getHeight());
				}
				else
				{
					// portrait
					source = Bitmap.createBitmap(source, 0, source.getHeight() / 2 - source.getWidth() / 2, source.getWidth(), source.getWidth());
				}
			}
		}
		return source;
	}

	/**
	 * Get a bitmap synchronously and return it back to the calling code, so calling code
	 * MUST call this method outside a main thread or will cause "Application Not Responding" error dialog
	 * 
	 * @param url
	 * @return Bitmap image or null
	 */
	public static Bitmap getBitmapFromURLSynchronous(String url)
	{
		HttpURLConnection connection = null;
		Bitmap mIcon = null;

		try
		{
			URL srcURL = new URL(url);
			connection = (HttpURLConnection) srcURL.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			mIcon = BitmapFactory.decodeStream(input);
		}
		catch (IOException e)
		{
			logger.error("Error fetching bitmap from url", e);
		}
		finally
		{
			try
			{
				if (connection != null)
					connection.disconnect();
			}
			catch (Exception ignored)
			{}
		}

		return mIcon;
	}

	/**
	 * Write the given bitmap image to the internal storage and return the Uri of the written file
	 * @param bitmap 
	 * @param filenameToStoreAs file name without extension
	 * @return Uri of the written file, or null
	 */
	public static Uri writeBitmapToInternalStorage(Context context, Bitmap bitmap, String filenameToStoreAs)
	{
		Uri ret = null;

		if (bitmap != null)
		{
			// file is private to this app
			int mode = Context.MODE_PRIVATE;

			filenameToStoreAs += IMAGE_INTERNAL_FILE_EXTENSION;
			FileOutputStream outputStream;

			try
			{
				outputStream = context.openFileOutput(filenameToStoreAs, mode);
			}
			catch (FileNotFoundException e)
			{
				logger.error("Error opening file output stream", e);
				return ret;
			}

			bitmap.compress(IMAGE_INTERNAL_FILE_COMPRESS_FORMAT, 90, outputStream);
			try
			{
				outputStream.close();
			}
			catch (IOException ignored)
			{}

			File outputFile = new File(context.getFilesDir() + "/" + filenameToStoreAs);
			ret = Uri.fromFile(outputFile);
		}
		return ret;
	}

	/**
	 * Read an image from the internal storage for the provided URI
	 * 
	 * @param context
	 * @param uri
	 * @return Bitmap (or null)
	 */
	public static Bitmap readBitmapFromInternalStorage(Context context, Uri uri)
	{
		return BitmapFactory.decodeFile(uri.getPath());
	}
	
	/**
	 * Get a scaled and oriented/rotated thumbnail for the given LocalMediaItem 
	 * 
	 * @param context
	 * @param item
	 * @param thumnailSize
	 * @return Bitmap scaled + oriented/rotated thumbnail
	 */
    public static Bitmap getOrientedScaledThumbnail(Context context, LocalMediaItem item, int thumnailSize)
    {
    	return getOrientedThumbnail(item, item.getScaledThumbnail(context, thumnailSize));
    }
    
	/**
	 * Get a micro and oriented/rotated thumbnail for the given LocalMediaItem 
	 * 
	 * @param context
	 * @param item
	 * @return Bitmap micro + oriented/rotated thumbnail
	 */
    public static Bitmap getOrientedMicroThumbnail(Context context, LocalMediaItem item)
    {
    	return getOrientedThumbnail(item, item.getMicroThumbnail(context));
    }

	/**
	 * Any failure, such as unreadable EXIF, falls back to the unrotated thumbnail.
	 */
	private static Bitmap getOrientedThumbnail(LocalMediaItem item, Bitmap scaledThumbnail)
	{
		Bitmap ret = null;
		
		try
		{
			ExifInterface exif = new ExifInterface(item.getDataPath().toString());
			// A missing tag counts as normal, which exifToDegrees maps to 0 degrees.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (logger.isDebugEnabled())
				logger.debug("orientation is : " + orientation);
			scaledThumbnail = correctOrientation(scaledThumbnail, orientation);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		ret = scaledThumbnail;
		
		return ret;
	}
	
	/**
	 * Rotate a Bitmap to the correct orientation, if necessary
	 *
	 * @param bitmap
	 * @param orientation
	 * @return Bitmap
	 */
	private static Bitmap correctOrientation(Bitmap bitmap, int orientation)
	{
		if (orientation > 0)
		{
			int degrees = exifToDegrees(orientation);
			Matrix m = new Matrix();
			m.preRotate(degrees);
			// For 90 and 270 degrees the width and height of the result are swapped; true enables
			// filtering while rotating.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}

		return bitmap;
	}

	/**
	 * Convert from EXIF orientation to degrees
	 * 
	 * @param exifOrientation
	 * @return int degrees
	 */
	private static int exifToDegrees(int exifOrientation)
	{
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
		{
			return 90;
		}
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
		{
			return 180;
		}
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
		{
			return 270;
		}

		return 0;
	}
}
