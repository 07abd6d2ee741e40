package com.bellazo.android.commons.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellazo.api.client.model.category.Category;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.album.AlbumIdentifier;
import com.bellazo.api.client.model.user.media.Media;
import com.bellazo.api.client.util.TreeableCollection;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cache hub of the API services: albums, media and categories under their CacheKey, album trees,
 * and images by URL (decoded bitmaps, and the raw bytes for the "disk" strategies). It keeps
 * everything in memory for the life of the process; entries never expire.
 *
 * This is the smallest working form that the start screens need (issue 15); the album and media
 * screens' issue may move it onto the commons/cache store classes.
 */
public class CacheManager {

    private static CacheManager instance;

    private final Map<String, List<Album>> albums = new HashMap<String, List<Album>>();
    private final Map<String, TreeableCollection<Long, Album>> albumTrees = new HashMap<String, TreeableCollection<Long, Album>>();
    private final Map<String, List<Media>> media = new HashMap<String, List<Media>>();
    private final Map<String, List<Category>> categories = new HashMap<String, List<Category>>();
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
    private final Map<String, byte[]> imageBytes = new HashMap<String, byte[]>();

    private CacheManager() {}

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private static String key(CacheKey key) {
        return key.toString();
    }

    private static String imageKey(String url, int width, int height) {
        return url + "@" + width + "x" + height;
    }

    private static <T> CacheResult<T> result(T data) {
        return data == null ? null : new CacheResult<T>(data, false);
    }

    // albums

    public synchronized CacheResult<List<Album>> getAlbums(CacheKey key) {
        List<Album> list = albums.get(key(key));
        return result(list == null ? null : new ArrayList<Album>(list));
    }

    public synchronized void putAlbums(CacheKey key, List<Album> list, CacheStrategy strategy) {
        if (strategy != CacheStrategy.NONE && list != null) {
            albums.put(key(key), new ArrayList<Album>(list));
        }
    }

    /** The album collections whose key may hold the album or media that the given key names. */
    public synchronized List<CacheKey> getAlbumsPossibleContainingCollectionKeys(CacheKey key) {
        List<CacheKey> keys = new ArrayList<CacheKey>();
        for (String stored : albums.keySet()) {
            CacheKey storedKey = CacheKey.fromString(stored);
            if (storedKey != null && key.isPossibleContainingCollectionCacheKey(storedKey, false)) {
                keys.add(storedKey);
            }
        }
        return keys;
    }

    public synchronized void addAlbumToCachedCollection(CacheKey key, Album album) {
        albums.put(key(key), singleton(album));
        for (Map.Entry<String, List<Album>> entry : albums.entrySet()) {
            CacheKey collectionKey = CacheKey.fromString(entry.getKey());
            if (collectionKey != null && collectionKey.getCachedQuantity() != CacheKey.Quantity.INDIVIDUAL
                    && key.isPossibleContainingCollectionCacheKey(collectionKey, false)) {
                entry.getValue().add(album);
            }
        }
    }

    public synchronized void updateCachedAlbum(CacheKey key, Album album) {
        albums.put(key(key), singleton(album));
        for (List<Album> list : albums.values()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() != null && list.get(i).getId().equals(album.getId())) {
                    list.set(i, album);
                }
            }
        }
    }

    public synchronized void deleteCachedAlbum(CacheKey key, Album album) {
        albums.remove(key(key));
        for (List<Album> list : albums.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId() != null && list.get(i).getId().equals(album.getId())) {
                    list.remove(i);
                }
            }
        }
    }

    public synchronized CacheResult<TreeableCollection<Long, Album>> getAlbumTreeableCollection(CacheKey key) {
        return result(albumTrees.get(key(key)));
    }

    public synchronized void putAlbumTreeableCollection(CacheKey key, TreeableCollection<Long, Album> tree,
            CacheStrategy strategy) {
        if (strategy != CacheStrategy.NONE && tree != null) {
            albumTrees.put(key(key), tree);
        }
    }

    public synchronized void clearAlbumTreeableCollections() {
        albumTrees.clear();
    }

    // media

    public synchronized CacheResult<List<Media>> getMedia(CacheKey key) {
        List<Media> list = media.get(key(key));
        return result(list == null ? null : new ArrayList<Media>(list));
    }

    public synchronized void putMedia(CacheKey key, List<Media> list, CacheStrategy strategy) {
        if (strategy != CacheStrategy.NONE && list != null) {
            media.put(key(key), new ArrayList<Media>(list));
        }
    }

    public synchronized void addMediaToCachedCollection(CacheKey key, Media item) {
        media.put(key(key), singleton(item));
        for (Map.Entry<String, List<Media>> entry : media.entrySet()) {
            CacheKey collectionKey = CacheKey.fromString(entry.getKey());
            if (collectionKey != null && collectionKey.getCachedQuantity() != CacheKey.Quantity.INDIVIDUAL
                    && key.isPossibleContainingCollectionCacheKey(collectionKey, false)) {
                entry.getValue().add(0, item);
            }
        }
    }

    public synchronized void updateCachedMedia(CacheKey key, Media item) {
        media.put(key(key), singleton(item));
        replaceMedia(item, false);
    }

    public synchronized void deleteCachedMedia(CacheKey key, Media item) {
        media.remove(key(key));
        replaceMedia(item, true);
    }

    /** The moved media leaves its old album's lists; lists are refetched for the new album. */
    public synchronized void moveCachedMedia(CacheKey key, Media moved, AlbumIdentifier from, AlbumIdentifier to) {
        media.remove(key(key));
        if (moved != null) {
            replaceMedia(moved, true);
        }
    }

    public synchronized void clearMedia() {
        media.clear();
    }

    private void replaceMedia(Media item, boolean remove) {
        for (List<Media> list : media.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                Media m = list.get(i);
                if (m.getId() != null && m.getId().equals(item.getId())) {
                    if (remove) list.remove(i); else list.set(i, item);
                }
            }
        }
    }

    // categories

    public synchronized CacheResult<List<Category>> getCategory(CacheKey key) {
        List<Category> list = categories.get(key(key));
        return result(list == null ? null : new ArrayList<Category>(list));
    }

    public synchronized void putCategory(CacheKey key, List<Category> list, CacheStrategy strategy) {
        if (strategy != CacheStrategy.NONE && list != null) {
            categories.put(key(key), new ArrayList<Category>(list));
        }
    }

    // images

    public synchronized Bitmap getImage(String url) {
        Bitmap bitmap = images.get(url);
        if (bitmap == null && imageBytes.containsKey(url)) {
            byte[] data = imageBytes.get(url);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    public synchronized Bitmap getImage(String url, int width, int height) {
        Bitmap bitmap = images.get(imageKey(url, width, height));
        String bytesKey = imageKey(url, width, height);
        if (bitmap == null && imageBytes.containsKey(bytesKey)) {
            byte[] data = imageBytes.get(bytesKey);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    public synchronized void putImage(String url, Bitmap bitmap, CacheStrategy strategy) {
        if (bitmap != null && strategy.cacheInMemory()) images.put(url, bitmap);
    }

    public synchronized void putImage(String url, Bitmap bitmap, CacheStrategy strategy, int width, int height) {
        if (bitmap != null && strategy.cacheInMemory()) images.put(imageKey(url, width, height), bitmap);
    }

    /** Keeps the image's raw bytes (read to the end of the stream). */
    public void putImage(String url, InputStream data, CacheStrategy strategy) {
        if (data != null && strategy != CacheStrategy.NONE) {
            byte[] bytes = readAll(data);
            synchronized (this) {
                if (bytes != null) imageBytes.put(url, bytes);
            }
        }
    }

    public void transferImageToDiskCache(String url, InputStream data) {
        putImage(url, data, CacheStrategy.DISK);
    }

    public void transferImageToDiskCache(String url, InputStream data, int width, int height) {
        putImage(imageKey(url, width, height), data, CacheStrategy.DISK);
    }

    public synchronized boolean containsDiskImageForUrl(String url) {
        return imageBytes.containsKey(url);
    }

    /** Writes the kept bytes of the image to the file; false when there are none. */
    public boolean copyCacheImageToFilepath(String url, String filePath) {
        byte[] bytes;
        synchronized (this) {
            bytes = imageBytes.get(url);
        }
        if (bytes == null) return false;
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static <T> List<T> singleton(T item) {
        List<T> list = new ArrayList<T>();
        list.add(item);
        return list;
    }
}
