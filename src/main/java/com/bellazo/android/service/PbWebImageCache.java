/*
 * Loads web images for an ImageSource through two levels below its memory cache: a disk directory
 * holding the raw downloaded bytes, then the network. create schedules a FetchImageTask through
 * ThrottledAsyncTask; the task tries the disk file first, downloads with retries on a miss, hands
 * a drawable or null to the listener, stores the drawable with put, and writes fresh bytes to
 * disk. The disk cache is a LinkedHashSet of absolute paths kept in least-recently-used order and
 * bounded by maxDiskSize. It is built lazily from the directory listing, and every read or write
 * of it happens while holding cachedImageLocationsLock.
 */
package com.bellazo.android.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bellazo.android.cache.ManageableCache;
import com.bellazo.android.utils.CancellationToken;
import com.bellazo.android.utils.PbByteArrayOutputStream;
import com.bellazo.android.utils.Utilities;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class PbWebImageCache extends ImageSource implements ManageableCache {

	/**
	 * Number of download attempts per image, not extra retries: retrieveImage loops for attempt 1
	 * through this value.
	 */
	protected static final int MAX_DL_RETRIES = 2;
	public static int FORCE_NONE = 0;
	private String name;
	private File cacheRoot;
	/**
	 * Insertion order is recency order: addToCachedList removes and re-adds a path to move it to
	 * the end, so the first element is always the eviction candidate. Null until first needed, and
	 * reset to null by freeMemoryResources.
	 */
	private LinkedHashSet<String> cachedImageLocations;
	/**
	 * Count disk lookups that found or missed a file; only lookups with a non-null cache file are
	 * counted.
	 */
	private AtomicInteger level2Hit = new AtomicInteger();
	private AtomicInteger level2Miss = new AtomicInteger();
	private Lock cachedImageLocationsLock = new ReentrantLock();
	/**
	 * Compared against the number of tracked files, not bytes.
	 */
	private int maxDiskSize;

	public PbWebImageCache(String name, File cacheRoot, int maxMemSize, int maxDiskSize) {
		super(maxMemSize);
		this.name = name;
		this.cacheRoot = cacheRoot;
		this.maxDiskSize = maxDiskSize;
	}
	
	/**
	 * Carries one request onto a worker thread, where it runs the whole disk-then-network path
	 * with MAX_DL_RETRIES attempts.
	 */
	final class FetchImageTask implements Runnable {
		
		private String url;
		private FetchCompletedListener listener;
		private File cacheFile;
		private CancellationToken cancellationToken;
		
		public FetchImageTask(String url, FetchCompletedListener listener, CancellationToken cancellationToken, File cacheFile) {
			this.url = url;
			this.listener = listener;
			this.cacheFile = cacheFile;
			this.cancellationToken = cancellationToken;
		}
		
		@Override
		public void run() {
			fetchImage(url, listener, cancellationToken, cacheFile, MAX_DL_RETRIES);
		}
		
	};
	
	protected void newFetchImageTask(final String url, final FetchCompletedListener listener, final CancellationToken cancellationToken, final File cacheFile) {
		FetchImageTask task = new FetchImageTask(url, listener, cancellationToken, cacheFile);
		ThrottledAsyncTask.execute(task);
	}	
	
	/**
	 * The file name is computed from the url by Utilities.calculateMd5, so the same url always
	 * maps to the same file under cacheRoot.
	 */
	public static File buildCachedImagePath(File cacheRoot, String url) {
		return new File(cacheRoot, Utilities.calculateMd5(url));
	}
	
	/**
	 * Callers hold cachedImageLocationsLock. Rebuilds the tracked set from the directory, in
	 * listing order rather than true recency, and skips subdirectories.
	 */
	private void initDiskCache() {
		long start = System.currentTimeMillis();
		this.cachedImageLocations = new LinkedHashSet<String>(maxDiskSize);

		int count;
		File[] files = cacheRoot.listFiles();
		// listFiles returns null when the directory is missing or unreadable, which is treated as
		// an empty cache.
		if (files == null) {
			count = 0;
		} else {
			for(int x = 0; x < files.length; x++) {
				if (files[x].isFile()) {
					cachedImageLocations.add(files[x].getAbsolutePath());
				}
			}
			count = cachedImageLocations.size();
		}
		if (Log.isLoggable(getTag(), Log.INFO)) {
			Log.i(getTag(), name + " disk cache contains " + count + " files, limit is " + maxDiskSize);
		}
		// Trimming runs on another thread, which blocks on the lock until the current caller
		// releases it.
		if (count > maxDiskSize) {
			// Trim the excess files in the background
			ThrottledAsyncTask.getExecutor().execute(
					new TrimCacheTask()
			);
		}
		if (Log.isLoggable(getTag(), Log.INFO)) {
			Log.i(getTag(), name + " disk cache initialized in " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	/**
	 * Deletes the oldest tracked file one at a time until the count is at most maxDiskSize. It
	 * takes the lock per file so other readers can get in between, and it stops if the set has
	 * been discarded.
	 */
	private class TrimCacheTask implements Runnable {
		@Override
		public void run() {
			int removed = 0;
			String removeCacheLocation;
			File removeCache;
			boolean run = true;
			while(run) {
				cachedImageLocationsLock.lock();
				try {
					if (cachedImageLocations == null) {
						run = false;
					} else {
						if (cachedImageLocations.size() > maxDiskSize) {
							removeCacheLocation = cachedImageLocations.iterator().next();
							removeCache = new File(removeCacheLocation);
							removeCache.delete();
							cachedImageLocations.remove(removeCacheLocation);
							removed++;
						} else {
							run = false;
						}
					}
				} finally {
					cachedImageLocationsLock.unlock();
				}
			}
			if (Log.isLoggable(getTag(), Log.INFO)) {
				Log.i(getTag(), "Removed " + removed + " cache files");
			}
		}
	}

	/**
	 * A cancelled token short-circuits to a null result without touching disk or network. A null
	 * cacheFile, meaning the path could not be built, skips the disk level entirely.
	 */
	protected void fetchImage(String url, FetchCompletedListener listener, CancellationToken cancellationToken, File cacheFile, int retries) {
		Bitmap bitmap = null;
		if (cancellationToken.isCancelled()) {
			listener.fetchCompleted(null);
		} else {
			if (cacheFile != null) {
				bitmap = getFromDisk(cacheFile);
				if (bitmap == null) {
					level2Miss.incrementAndGet();
				} else {
					level2Hit.incrementAndGet();
				}
			}
			if (bitmap == null) {
				getFromNetwork(url, listener, cancellationToken, cacheFile, retries);
			} else {
				finishFetch(url, listener, cancellationToken, bitmap);
			}
		}
	}

	/**
	 * Download the image, convert it to a bitmap, and notify
	 * the listener that the bitmap has been retrieved
	 * 
	 * @param url
	 * @param listener
	 * @param cancellationToken
	 * @param cacheFile
	 */
	protected void getFromNetwork(String url, FetchCompletedListener listener, CancellationToken cancellationToken, File cacheFile, int retries) {
		// The result array holds the bitmap, the raw bytes and the count of valid bytes, in that
		// order; the third slot is unboxed from Integer.
		Object[] result = retrieveImage(url, retries, cancellationToken);
		Bitmap bitmap = (Bitmap)result[0];
		byte[] imageData = (byte[])result[1];
		int imageDataLength = (Integer)result[2];
		// The listener is told before the disk write, so the caller does not wait on file I/O.
		finishFetch(url, listener, cancellationToken, bitmap);
		// retrieveImage nulls the bytes when they fail to decode, so only images that decoded are
		// written to disk.
		if (cacheFile != null && imageData != null) {
			storeToDisk(url, imageData, imageDataLength, cacheFile);
		}
	}

	/**
	 * Exactly one fetchCompleted call is made per fetch. A bitmap that arrives after cancellation
	 * is recycled instead of delivered, and only a delivered drawable is passed to put under the
	 * url.
	 */
	protected void finishFetch(String url, FetchCompletedListener listener, CancellationToken cancellationToken, Bitmap bitmap) {
		if (bitmap == null) {
			if (!cancellationToken.isCancelled()) {
				Log.e(getTag(), "Unable to retrieve " + url);
			}
			listener.fetchCompleted(null);
		} else if (cancellationToken.isCancelled()) {
			listener.fetchCompleted(null);
			bitmap.recycle();
		} else {
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			listener.fetchCompleted(bd);
			put(url, bd);
		}
	}
	
	/**
	 * The file is read into memory while holding the lock, so a concurrent eviction or write
	 * cannot change it mid-read. A successful read also marks the path as most recently used.
	 */
	private Bitmap getFromDisk(File cacheFile) {
		Bitmap bitmap = null;
		String cachePath = cacheFile.getAbsolutePath();
		try {
			int imageDataLength = 0;
			byte[] imageData = null;
			FileInputStream fis = null;
			
			cachedImageLocationsLock.lock();
			try {
				if (cacheFile.exists()) {
					try { 
						fis = new FileInputStream(cacheFile);
						// The buffer is sized from the file length, so the whole file is read in
						// one array.
						imageData = new byte[(int)cacheFile.length()];
						imageDataLength = 0;
						while (imageDataLength < imageData.length) {
							int read = fis.read(imageData, imageDataLength, imageData.length - imageDataLength);
							imageDataLength += read;
						}
					} catch(Exception e) {
						Log.e(getTag(), "Unable to load bitmap from cache " + cachePath);
					} catch(OutOfMemoryError e) {
					} finally {
						IOUtils.closeQuietly(fis);
					}
					addToCachedList(cachePath);
				}
			} finally {
				cachedImageLocationsLock.unlock();
			}
			// perform the bitmap load outside of the disk cache lock
			if (imageData != null) {
				try {
					bitmap = getBitmap(new ByteArrayInputStream(imageData), imageData.length);
				} catch(OutOfMemoryError e) {
					Log.e(getTag(), "Out of memory loading image from cache " + cachePath);
				}
			}
		} catch (Throwable t) {
			Log.e(getTag(), "Exception loading image from cache " + cachePath, t);
		}
		
		return bitmap;
	}
	
	/**
	 * Callers must hold cachedImageLocationsLock. At most one file is evicted per call, because
	 * each call adds at most one path. For example, with a limit of 100 and 100 tracked files,
	 * adding a new path evicts the first (oldest) one.
	 */
	private void addToCachedList(final String cachePath) {
		if (cachedImageLocations == null) {
			initDiskCache();
		}
		cachedImageLocations.remove(cachePath);
		cachedImageLocations.add(cachePath);
		if (cachedImageLocations.size() > maxDiskSize) {
			String removeCacheLocation = cachedImageLocations.iterator().next();
			File removeCache = new File(removeCacheLocation);
			removeCache.delete();
			cachedImageLocations.remove(removeCacheLocation);
		}
	}
	
	/**
	 * Attempts stop at the first decoded bitmap, on cancellation, on a 404 (which will not change
	 * on retry), or on OutOfMemoryError. An exception or empty body moves on to the next attempt.
	 */
	protected Object[] retrieveImage(String url, int retries, CancellationToken cancellationToken) {
		Bitmap bitmap = null;
		byte[] imageData = null;
		int imageDataLength = 0;
		for(int attempt = 1; bitmap == null && attempt <= retries && !cancellationToken.isCancelled(); attempt++) {
			try {
				Download dl = downloadImage(url, 0);
				if (dl != null) {
					// If there's a 404 on the image, we will never be able to download it..
					if (dl.getResponseCode() == 404) {
						Log.e(getTag(), "404 on image, not retrying: url="+url);
						break;
					}
					imageData = dl.getData();
					imageDataLength = dl.getDataLength();
				}
				if (imageData == null || imageDataLength == 0) {
					Log.e(getTag(), "Unable to download " + url + " on attempt " + attempt + ", no data received.");
					continue;
				}
				try {					
					bitmap = getBitmap(new ByteArrayInputStream(imageData, 0, imageDataLength), imageDataLength);

					if (bitmap == null) {
						// Dropping the bytes keeps an undecodable payload from being returned for
						// storage.
						imageData = null;
						Log.e(getTag(), "Invalid image downloaded from " + url + ".  Attemping retry number: " + attempt);
					}
					else {
						if (attempt > 1) {
							Log.i(getTag(), "Successfully downloaded " + imageDataLength + " bytes from " + url + " on attempt " + attempt);
						}
					}
				} catch(OutOfMemoryError e) {
					Log.e(getTag(), "Out of memory while decoding " + imageDataLength + " bytes from " + url + ".");
					break;
				}
		       	
			} catch(Throwable t) {
				Log.e(getTag(), "Exception downloading image " + url, t);
			}
		}
		return new Object[] {
			bitmap,
			imageData,
			imageDataLength
		};		
	}
	
	/**
	 * The write and the recency update happen under one lock hold, so readers never see a
	 * half-written tracked file.
	 */
	private void storeToDisk(String url, byte[] imageData, int imageDataLength, File cacheFile) {
		String cachePath = cacheFile.getAbsolutePath();
		cachedImageLocationsLock.lock();
		try {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(cacheFile);
				// Only imageDataLength bytes are written, because the download buffer can be
				// larger than the data read.
				fos.write(imageData, 0, imageDataLength);
				fos.flush();
			} catch(Exception e) {
				Log.e(getTag(), "Error storing " + url + " in cache file " + cachePath, e);
			} finally {
				if (fos != null) {
					try { fos.close(); } catch(Exception e) {}
				}
			}
			addToCachedList(cachePath);
		} finally {
			cachedImageLocationsLock.unlock();
		}
	}
	
	/**
	 * Subclasses can override this to downsample. The length parameter lets them size decoding
	 * without reading the stream first.
	 */
	protected Bitmap getBitmap(InputStream imageData, int imageDataLength) {
		return BitmapFactory.decodeStream(imageData);		
	}
	
	protected class Download {
		private int responseCode;
		private byte[] data;
		private int dataLength;
		
		public Download(int responseCode, byte[] data, int dataLength) {
			this.responseCode = responseCode;
			this.data = data;
			this.dataLength = dataLength;
		}
		
		public int getResponseCode() {
			return responseCode;
		}
		
		public byte[] getData() {
			return data;
		}
		
		public int getDataLength() {
			return dataLength;
		}
	}

	/**
	 * A defaultBufferSize of 0 selects 10 KB. The initial buffer is the smaller of that and
	 * Content-Length: 3000 announced gives 3000, and 50000 gives 10240. An unparsable header goes
	 * through NumberUtils.toInt, which yields 0.
	 */
	protected Download downloadImage(String url, int defaultBufferSize) throws Exception
	{
		if (Log.isLoggable(getTag(), Log.DEBUG)) {
			Log.d(getTag(), "Downloading " + url);
		}
		
		if (defaultBufferSize == 0)
			defaultBufferSize = 10*1024;
		
		BufferedInputStream in = null;
		byte[] data;
		int dataLength = 0;
		int responseCode;
		
		try {
			DefaultHttpClient client = new DefaultHttpClient();
	       
			HttpGet request = new HttpGet();
			request.setURI(new URI(url));
			HttpResponse response = client.execute(request);
			responseCode = response.getStatusLine().getStatusCode();
			int size = defaultBufferSize;
			Header contentLength = response.getLastHeader("Content-Length");
			if (contentLength != null) {
				int length = NumberUtils.toInt(contentLength.getValue());
				if (length >= 0) {
					// The buffer grows as data arrives, so the announced length only
					// serves as a hint and never enlarges the initial allocation
					size = Math.min(length, defaultBufferSize);
				}
			}
			in = new BufferedInputStream(response.getEntity().getContent(), 1024*4);
			
			// The response body is copied in 4 KB chunks. dataLength counts the bytes actually
			// read and is returned with the buffer, so later steps use only that many.
			PbByteArrayOutputStream out = new PbByteArrayOutputStream(size);
			
			byte[] b = new byte[1024*4];
			int read = 0;
			while((read = in.read(b)) != -1) {
				out.write(b, 0, read);
				dataLength += read;
			}
			out.flush();
			out.close();
			data = out.getBuffer();
		}
		finally {
			IOUtils.closeQuietly(in);
		}
		
		return new Download(responseCode, data, dataLength);
	}

	@Override
	public void clearCache() {
		freeDiskResources();
		freeMemoryResources();
	}

	@Override
	public void freeMemoryResources() {
		cachedImageLocationsLock.lock();
		// Clear the local cache of images, will be re-built if needed
		cachedImageLocations = null;
		System.gc();
		cachedImageLocationsLock.unlock();
		super.clearCache();
	}

	@Override
	public void freeDiskResources() {
		cachedImageLocationsLock.lock();
		try {
			// Delete all tracked cache files
			if (cachedImageLocations == null) {
				initDiskCache();
			}
			for (String removeCachedLocation : cachedImageLocations) {
				File removeCache = new File(removeCachedLocation);
				removeCache.delete();
			}
		} finally {
			cachedImageLocationsLock.unlock();
		}
	}
	
	@Override
	public Lock getLock() {
		return cachedImageLocationsLock;
	}

	@Override
	protected Drawable create(String url, FetchCompletedListener listener, CancellationToken cancellationToken) {
		File cacheFile = null;
		try {
			cacheFile = buildCachedImagePath(url);
		} catch(Throwable t) {
			Log.e(getTag(), "Exception loading image", t);
		}
		
		newFetchImageTask(url, listener, cancellationToken, cacheFile);

		return null;
	}

	public File buildCachedImagePath(String url) {
		return buildCachedImagePath(cacheRoot, url);
	}
	
	@Override
	protected abstract String getTag();
}
