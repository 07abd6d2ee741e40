/*
 * Keeps one process-wide set of caches for albums, media, categories, album trees and images,
 * built on the first getInstance call and reused afterwards. Album, media and category lists sit
 * in SQLite-backed caches that have a memory tier and a time-to-live disk tier. Trees are held in
 * memory only. Bitmaps go in a byte-sized memory LruCache over a disk cache keyed by MD5. Reads
 * hand back copies of the cached lists. An edit to one album or media item is written to its own
 * entry first, then spread into every cached collection that the key reports as possibly holding
 * it, by adding, replacing, removing or evicting.
 */
package com.bellazo.android.commons.cache;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.bellazo.android.commons.cache.algorithm.LruCacheAlgorithm;
import com.bellazo.android.commons.cache.algorithm.TTLCacheAlgorithm;
import com.bellazo.android.commons.cache.exception.CacheInitializationException;
import com.bellazo.android.commons.cache.exception.CacheUninitializedException;
import com.bellazo.api.client.model.category.Category;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.util.TreeableCollection;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cache hub of the API services. Albums, media and categories are kept under their CacheKey in
 * two-level caches (an LruCache in memory over the SQLite data sources: {@link PbAlbumCache},
 * {@link PbMediaCache}, {@link PbCategoryCache}); album trees in a memory-only
 * {@link PbGenericMemCache}; images by URL in a memory LruCache of bitmaps over a
 * {@link DiskLruImageCache}. The SQLite writes run one after another on one background thread
 * ({@link #queueDbCacheWrite}). A change to one album or media item (create, update, move,
 * delete) is carried into the cached collections that may hold it.
 */
public class CacheManager {

    /**
     * These sizes are handed to each cache's memory-tier LruCacheAlgorithm. A whole list stored
     * under one key is a single value there.
     */
    private static final int ALBUM_MEM_ENTRIES = 50;
    private static final int MEDIA_MEM_ENTRIES = 100;
    private static final int CATEGORY_MEM_ENTRIES = 20;
    private static final int TREE_MEM_ENTRIES = 10;
    /**
     * Disk-tier size of each of the three SQLite caches: 5 × 1024 × 1024 = 5,242,880 bytes.
     */
    private static final long DISK_CACHE_BYTES = 5L * 1024 * 1024;
    /** Disk entries older than this are flagged expired: they are still shown, then refetched. */
    private static final long DISK_TIME_TO_LIVE_MILLIS = 24L * 60 * 60 * 1000;
    /**
     * Image disk budget of 20 × 1024 × 1024 = 20,971,520 bytes, passed with the folder name below.
     */
    private static final int IMAGE_DISK_CACHE_BYTES = 20 * 1024 * 1024;
    private static final String IMAGE_DISK_CACHE_NAME = "images";

    /**
     * Created lazily inside the class-locked getInstance. Nothing here ever resets it.
     */
    private static CacheManager instance;

    private final PbAlbumCache albumCache;
    private final PbMediaCache mediaCache;
    private final PbCategoryCache categoryCache;
    private final PbGenericMemCache albumTreeCache;
    private final LruCache<String, Bitmap> imageMemoryCache;
    private final DiskLruImageCache imageDiskCache;
    /**
     * A single thread runs the queued writes one at a time in submission order. It is never shut
     * down in this class.
     */
    private final ExecutorService dbWriteQueue = Executors.newSingleThreadExecutor();

    private CacheManager(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        Context appContext = context.getApplicationContext();
        albumCache = new PbAlbumCache(appContext, CacheStrategy.BOTH, new LruCacheAlgorithm(), ALBUM_MEM_ENTRIES,
                new TTLCacheAlgorithm(DISK_TIME_TO_LIVE_MILLIS), DISK_CACHE_BYTES);
        mediaCache = new PbMediaCache(appContext, CacheStrategy.BOTH, new LruCacheAlgorithm(), MEDIA_MEM_ENTRIES,
                new TTLCacheAlgorithm(DISK_TIME_TO_LIVE_MILLIS), DISK_CACHE_BYTES);
        categoryCache = new PbCategoryCache(appContext, CacheStrategy.BOTH, new LruCacheAlgorithm(), CATEGORY_MEM_ENTRIES,
                new TTLCacheAlgorithm(DISK_TIME_TO_LIVE_MILLIS), DISK_CACHE_BYTES);
        albumTreeCache = new PbGenericMemCache(TREE_MEM_ENTRIES);
        // Every cache must initialize before it is used. A failure is rethrown unchecked, so
        // getInstance throws and instance stays null, and the next call tries again.
        try {
            albumCache.initialize();
            mediaCache.initialize();
            categoryCache.initialize();
            albumTreeCache.initialize();
        } catch (CacheInitializationException e) {
            throw new IllegalStateException(e);
        }
        // One eighth of the VM's heap limit, capped at Integer.MAX_VALUE. For example, a 256 MB
        // limit gives a 32 MB image budget.
        int imageMemoryBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        imageMemoryCache = new LruCache<String, Bitmap>(imageMemoryBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // Disk images are stored as PNG, which is lossless.
        imageDiskCache = new DiskLruImageCache(appContext, IMAGE_DISK_CACHE_NAME, IMAGE_DISK_CACHE_BYTES,
                Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Class-level synchronization means the constructor runs once even with concurrent first
     * callers. The context passed on later calls is ignored.
     */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /** Runs a write to the SQLite caches on the cache's write thread, after the ones queued before it. */
    public void queueDbCacheWrite(Runnable write) {
        // Returns at once. The caller gets no signal that the write finished or failed.
        dbWriteQueue.execute(write);
    }

    // ------------------------------------------------------------------ albums

    public synchronized CacheResult<List<Album>> getAlbums(CacheKey key) {
        // copy gives the caller a new list, but the Album objects inside it are still the cached
        // ones.
        return copy(get(albumCache, key));
    }

    public synchronized void putAlbums(CacheKey key, List<Album> albums, CacheStrategy strategy) {
        if (albums != null) {
            // A copy is stored so that later changes to the caller's list don't reach the cache. A
            // null list is ignored, and a null or NONE strategy stores nothing (see put).
            put(albumCache, key, new ArrayList<Album>(albums), strategy);
        }
    }

    /** The cached collections of media that may hold the media item the individual key names. */
    public synchronized List<CacheKey> getAlbumsPossibleContainingCollectionKeys(CacheKey key) {
        // Never returns null: containingKeys turns a null answer or an uninitialized cache into an
        // empty list.
        return containingKeys(mediaCache, key);
    }

    /** Caches a new album under its key and adds it to the cached album collections it belongs in. */
    public synchronized void addAlbumToCachedCollection(CacheKey key, Album album) {
        // The album's own entry is a one-element list written to both tiers.
        put(albumCache, key, single(album), CacheStrategy.BOTH);
        for (CacheKey collectionKey : containingKeys(albumCache, key)) {
            CacheResult<List<Album>> cached = get(albumCache, collectionKey);
            // A collection that isn't cached has nothing to patch, so it is skipped.
            if (cached == null || cached.getData() == null) {
                continue;
            }
            if (key.hasRequiredAssociationsToAddToCollection(collectionKey)) {
                // A new list is built and put back, so the change reaches both tiers through put.
                List<Album> albums = new ArrayList<Album>(cached.getData());
                albums.add(album);
                put(albumCache, collectionKey, albums, CacheStrategy.BOTH);
            } else {
                // the album lacks what the collection holds for each album: have it fetched again
                albumCache.evict(collectionKey);
            }
        }
    }

    /** Replaces the cached album, in its own entry and in the collections that hold it. */
    public synchronized void updateCachedAlbum(CacheKey key, Album album) {
        // First replaces the album's own one-element entry, then patches each cached collection
        // that may list it.
        put(albumCache, key, single(album), CacheStrategy.BOTH);
        for (CacheKey collectionKey : containingKeys(albumCache, key)) {
            CacheResult<List<Album>> cached = get(albumCache, collectionKey);
            if (cached == null || cached.getData() == null) {
                continue;
            }
            List<Album> albums = new ArrayList<Album>(cached.getData());
            boolean found = false;
            // Every element with the same id is replaced, not just the first. sameId never matches
            // a null id.
            for (int i = 0; i < albums.size(); i++) {
                if (sameId(albums.get(i).getId(), album.getId())) {
                    albums.set(i, album);
                    found = true;
                }
            }
            if (!found && key.hasRequiredAssociationsToAddToCollection(collectionKey)) {
                // moved into the album this collection lists
                albums.add(album);
            }
            // The collection is written back in every case, unlike replaceInMediaCollection, which
            // writes only when something matched.
            put(albumCache, collectionKey, albums, CacheStrategy.BOTH);
        }
    }

    /** Drops the album, and the albums inside it, from its own entry and the collections that hold it. */
    public synchronized void deleteCachedAlbum(CacheKey key, Album album) {
        // The album's own entry is evicted first. containingKeys works from the key alone, so it
        // still finds the collections.
        albumCache.evict(key);
        for (CacheKey collectionKey : containingKeys(albumCache, key)) {
            CacheResult<List<Album>> cached = get(albumCache, collectionKey);
            if (cached == null || cached.getData() == null) {
                continue;
            }
            // Ids to drop, starting with the deleted album. Each removed child's id is added, so
            // its own children go as well.
            Set<Long> gone = new HashSet<Long>();
            gone.add(album.getId());
            List<Album> albums = new ArrayList<Album>(cached.getData());
            boolean removed = true;
            // Passes repeat until one removes nothing, so children listed before their parent are
            // still caught. For example, deleting A from [A, B under A, C under B]: the backward
            // pass removes B and A but keeps C, because B wasn't yet gone when C was checked. The
            // second pass removes C, and the third finds nothing.
            while (removed) {
                removed = false;
                for (int i = albums.size() - 1; i >= 0; i--) {
                    Album a = albums.get(i);
                    if (gone.contains(a.getId()) || (a.getParentId() != null && gone.contains(a.getParentId()))) {
                        gone.add(a.getId());
                        albums.remove(i);
                        removed = true;
                    }
                }
            }
            put(albumCache, collectionKey, albums, CacheStrategy.BOTH);
        }
    }

    public synchronized void clearAlbums() {
        albumCache.evictAll();
    }

    public synchronized CacheResult<TreeableCollection<Long, Album>> getAlbumTreeableCollection(CacheKey key) {
        try {
            // An uninitialized tree cache reads as a miss, returning null, just like an absent
            // key.
            CacheResult<Object> cached = albumTreeCache.get(key, false);
            if (cached == null) {
                return null;
            }
            @SuppressWarnings("unchecked")
            TreeableCollection<Long, Album> tree = (TreeableCollection<Long, Album>) cached.getData();
            // Unlike the lists, the tree is not copied: callers get the cached instance itself.
            return new CacheResult<TreeableCollection<Long, Album>>(tree, cached.isExpired());
        } catch (CacheUninitializedException e) {
            return null;
        }
    }

    public synchronized void putAlbumTreeableCollection(CacheKey key, TreeableCollection<Long, Album> tree,
            CacheStrategy strategy) {
        // A null tree is ignored, so a miss never stores null.
        if (tree == null) {
            return;
        }
        try {
            albumTreeCache.put(key, tree, strategy);
        } catch (CacheUninitializedException e) {
            // the tree is built again from the flat list next time
        }
    }

    public synchronized void clearAlbumTreeableCollections() {
        albumTreeCache.evictAll();
    }

    // ------------------------------------------------------------------ media

    public synchronized CacheResult<List<Media>> getMedia(CacheKey key) {
        return copy(get(mediaCache, key));
    }

    public synchronized void putMedia(CacheKey key, List<Media> media, CacheStrategy strategy) {
        if (media != null) {
            put(mediaCache, key, new ArrayList<Media>(media), strategy);
        }
    }

    /** Caches a new media item under its key and puts it first in the cached collections it belongs in. */
    public synchronized void addMediaToCachedCollection(CacheKey key, Media media) {
        // The item's own entry is a SingleMediaList built with this manager and the item, written
        // to both tiers. The item is then put first in each collection.
        put(mediaCache, key, new SingleMediaList(this, media), CacheStrategy.BOTH);
        addToMediaCollections(key, media);
    }

    /** Replaces the cached media item, in its own entry and in the collections that hold it. */
    public synchronized void updateCachedMedia(CacheKey key, Media media) {
        put(mediaCache, key, new SingleMediaList(this, media), CacheStrategy.BOTH);
        for (CacheKey collectionKey : containingKeys(mediaCache, key)) {
            // false asks for a replace, not a removal. Collections that don't hold the item keep
            // their entry unwritten.
            replaceInMediaCollection(collectionKey, media, false);
        }
    }

    /** Drops the media item from its own entry and from the collections that hold it. */
    public synchronized void deleteCachedMedia(CacheKey key, Media media) {
        mediaCache.evict(key);
        for (CacheKey collectionKey : containingKeys(mediaCache, key)) {
            replaceInMediaCollection(collectionKey, media, true);
        }
    }

    /**
     * A media item moved to another album: it leaves the collections of its old key (its old album)
     * and joins those of the album it moved to.
     */
    public synchronized void moveCachedMedia(CacheKey oldKey, Media moved, AlbumIdentifier from, AlbumIdentifier to) {
        // The entry under the old key is dropped. The old key still finds the collections of the
        // old album and owner.
        mediaCache.evict(oldKey);
        for (CacheKey collectionKey : containingKeys(mediaCache, oldKey)) {
            // Collections keyed by album id lose the item. The others get the moved version in
            // place. When moved is null, mediaWithId builds a placeholder that carries only the
            // old key's id, so the removal still matches.
            if (collectionKey.getKeyField() == CacheKey.KeyField.MEDIA_ALBUM_ID) {
                replaceInMediaCollection(collectionKey, moved != null ? moved : mediaWithId(oldKey), true);
            } else if (moved != null) {
                // the owner's recent media still hold it, now in its new album
                replaceInMediaCollection(collectionKey, moved, false);
            }
        }
        // The new individual key names the owner and the target album as parents, so
        // containingKeys finds the target album's collections. Only those keyed by album id
        // receive the item, at the front.
        if (moved != null && to != null) {
            Map<CacheKey.KeyField, String> parents = new HashMap<CacheKey.KeyField, String>();
            parents.put(CacheKey.KeyField.MEDIA_OWNER_ID, moved.getOwnerId());
            parents.put(CacheKey.KeyField.MEDIA_ALBUM_ID, to.getIdentifier());
            CacheKey newKey = new CacheKey(CacheKey.Quantity.INDIVIDUAL, CacheKey.KeyField.MEDIA_ID, moved.getId(),
                    parents, null, null, null, null);
            for (CacheKey collectionKey : containingKeys(mediaCache, newKey)) {
                if (collectionKey.getKeyField() == CacheKey.KeyField.MEDIA_ALBUM_ID) {
                    addToMediaCollection(collectionKey, newKey, moved);
                }
            }
        }
    }

    public synchronized void clearMedia() {
        mediaCache.evictAll();
    }

    private void addToMediaCollections(CacheKey key, Media media) {
        for (CacheKey collectionKey : containingKeys(mediaCache, key)) {
            addToMediaCollection(collectionKey, key, media);
        }
    }

    /**
     * Only a cached collection is touched. If key lacks what collectionKey needs, the collection
     * is evicted instead, so it will be fetched whole.
     */
    private void addToMediaCollection(CacheKey collectionKey, CacheKey key, Media media) {
        CacheResult<List<Media>> cached = get(mediaCache, collectionKey);
        if (cached == null || cached.getData() == null) {
            return;
        }
        if (key.hasRequiredAssociationsToAddToCollection(collectionKey)) {
            List<Media> list = new ArrayList<Media>(cached.getData());
            // Copies with the same id are removed before the insert, so re-adding moves the item
            // rather than duplicating it. For example, adding m7 to [m3, m7, m9] gives [m7, m3,
            // m9].
            for (int i = list.size() - 1; i >= 0; i--) {
                if (sameId(list.get(i).getId(), media.getId())) {
                    list.remove(i);
                }
            }
            list.add(0, media);
            put(mediaCache, collectionKey, list, CacheStrategy.BOTH);
        } else {
            mediaCache.evict(collectionKey);
        }
    }

    /**
     * Removes or replaces every item with media's id, scanning backwards so removals don't shift
     * indexes still to be visited.
     */
    private void replaceInMediaCollection(CacheKey collectionKey, Media media, boolean remove) {
        CacheResult<List<Media>> cached = get(mediaCache, collectionKey);
        if (cached == null || cached.getData() == null) {
            return;
        }
        List<Media> list = new ArrayList<Media>(cached.getData());
        boolean changed = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (sameId(list.get(i).getId(), media.getId())) {
                if (remove) {
                    list.remove(i);
                } else {
                    list.set(i, media);
                }
                changed = true;
            }
        }
        // A collection without the item keeps its entry as it was, because nothing is written.
        if (changed) {
            put(mediaCache, collectionKey, list, CacheStrategy.BOTH);
        }
    }

    /**
     * The returned Media has only its id set, from the key's field value. It serves only for id
     * matching in removal.
     */
    private static Media mediaWithId(CacheKey key) {
        Media media = new Media();
        media.setId(key.getKeyFieldValue());
        return media;
    }

    // ------------------------------------------------------------------ categories

    public synchronized CacheResult<List<Category>> getCategory(CacheKey key) {
        return copy(get(categoryCache, key));
    }

    public synchronized void putCategory(CacheKey key, List<Category> categories, CacheStrategy strategy) {
        if (categories != null) {
            // A copy is stored so that the caller's later changes don't reach the cache. Null
            // lists and null or NONE strategies store nothing.
            put(categoryCache, key, new ArrayList<Category>(categories), strategy);
        }
    }

    // ------------------------------------------------------------------ images

    /** The image of that URL, from memory or else from the disk cache (then kept in memory too). */
    public Bitmap getImage(String url) {
        // The unsized key is the URL itself. The disk cache is given -1 for both width and height
        // when no size is asked for.
        return getImage(url, imageKey(url), -1, -1);
    }

    /** The image of that URL at that size, from memory or else from the disk cache. */
    public Bitmap getImage(String url, int width, int height) {
        // Each size has its own key. For example, "a.jpg" at 200x100 becomes "a.jpg@200x100", so
        // sizes of one URL never collide with each other or with the unsized entry.
        return getImage(url, imageKey(url, width, height), width, height);
    }

    private Bitmap getImage(String url, String key, int width, int height) {
        // Checked before any lookup. For the unsized call, a null URL would make a null key, and
        // diskKey can't hash null.
        if (url == null) {
            return null;
        }
        Bitmap bitmap = imageMemoryCache.get(key);
        // A recycled bitmap left in memory is skipped. It is read again from disk and replaced in
        // memory.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        bitmap = imageDiskCache.getBitmap(diskKey(key), width, height);
        if (bitmap != null) {
            imageMemoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    public void putImage(String url, Bitmap bitmap, CacheStrategy strategy) {
        // hasUrl carries the null check because the sized key of a null URL is the string
        // "null@WxH", not null.
        putImage(imageKey(url), bitmap, strategy, url != null);
    }

    public void putImage(String url, Bitmap bitmap, CacheStrategy strategy, int width, int height) {
        putImage(imageKey(url, width, height), bitmap, strategy, url != null);
    }

    private void putImage(String key, Bitmap bitmap, CacheStrategy strategy, boolean hasUrl) {
        // Each tier is written only if the strategy asks for it. A null strategy stores nothing.
        if (!hasUrl || bitmap == null || strategy == null) {
            return;
        }
        if (strategy.cacheInMemory()) {
            imageMemoryCache.put(key, bitmap);
        }
        if (strategy.cacheToDisk()) {
            imageDiskCache.put(diskKey(key), bitmap);
        }
    }

    /** Keeps the image's bytes as they came (read to the end of the stream) in the disk cache. */
    public void putImage(String url, InputStream data, CacheStrategy strategy) {
        // Streams only ever go to disk, so a memory-only strategy stores nothing.
        if (url != null && data != null && strategy != null && strategy.cacheToDisk()) {
            imageDiskCache.put(diskKey(imageKey(url)), data);
        }
    }

    /**
     * Writes to disk regardless of any strategy whenever both the URL and the stream are non-null.
     */
    public void transferImageToDiskCache(String url, InputStream data) {
        if (url != null && data != null) {
            imageDiskCache.put(diskKey(imageKey(url)), data);
        }
    }

    public void transferImageToDiskCache(String url, InputStream data, int width, int height) {
        if (url != null && data != null) {
            imageDiskCache.put(diskKey(imageKey(url, width, height)), data);
        }
    }

    public boolean containsDiskImageForUrl(String url) {
        // Only the unsized key is checked, so sized copies of the URL are not seen.
        return url != null && imageDiskCache.containsKey(diskKey(imageKey(url)));
    }

    /** Writes the disk-cached image of that URL to the file; false when it isn't cached. */
    public boolean copyCacheImageToFilepath(String url, String filePath) {
        // Looks up the unsized key only, as containsDiskImageForUrl does.
        return url != null && imageDiskCache.copyCacheImageToFilepath(diskKey(imageKey(url)), filePath);
    }

    private static String imageKey(String url) {
        return url;
    }

    private static String imageKey(String url, int width, int height) {
        return url + "@" + width + "x" + height;
    }

    /** DiskLruCache keys are short and lower case: the MD5 of the key, in hex. */
    private static String diskKey(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static <V> CacheResult<V> get(PbSQLiteCache<V> cache, CacheKey key) {
        // An uninitialized cache reads as a miss, so the callers' null checks cover both cases.
        try {
            return cache.get(key, true);
        } catch (CacheUninitializedException e) {
            return null;
        }
    }

    private static <V> void put(PbSQLiteCache<V> cache, CacheKey key, V value, CacheStrategy strategy) {
        // Null and NONE store nothing, so callers can pass any strategy straight through.
        if (strategy == null || strategy == CacheStrategy.NONE) {
            return;
        }
        try {
            cache.put(key, value, strategy);
        } catch (CacheUninitializedException e) {
            // not cached: fetched again next time
        }
    }

    /**
     * Never returns null: a null answer or an uninitialized cache becomes an empty list that
     * callers can loop over.
     */
    private static List<CacheKey> containingKeys(PbSQLiteCache<?> cache, CacheKey key) {
        try {
            List<CacheKey> keys = cache.getPossibleContainingCollectionKeys(key, false);
            return keys != null ? keys : new ArrayList<CacheKey>();
        } catch (CacheUninitializedException e) {
            return new ArrayList<CacheKey>();
        }
    }

    /** A copy of the cached list, so that callers' changes don't reach the cache. */
    private static <T> CacheResult<List<T>> copy(CacheResult<List<T>> cached) {
        // A null result or null data is returned as it is, so callers still see the difference
        // between a miss and empty data.
        if (cached == null || cached.getData() == null) {
            return cached;
        }
        return new CacheResult<List<T>>(new ArrayList<T>(cached.getData()), cached.isExpired());
    }

    private static List<Album> single(Album album) {
        List<Album> list = new ArrayList<Album>();
        list.add(album);
        return list;
    }

    private static boolean sameId(Object a, Object b) {
        // A null id never matches, not even another null.
        return a != null && a.equals(b);
    }
}
