/*
 * Keeps one lazily built cache instance per context and cache key, maps each to its own directory
 * under the application's cache directory, and frees or purges their memory and disk data on
 * demand. Public getters turn a cache name plus optional parameters into a key. The private
 * getCache looks that key up in a registry of soft references, and create builds the matching
 * ThumbCache, FullSizeCache or CachedApiService when the entry is missing or reclaimed. The free
 * methods walk that registry, while the purge methods also scan each context directory on disk for
 * dynamically named caches and stray entries. Registry access happens under both the class monitor
 * and the contextMap monitor; both are reentrant, so the nested calls between these methods do not
 * block themselves.
 */
package com.bellazo.android.cache;

import android.text.format.DateUtils;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.CachedApiService;
import com.bellazo.android.service.FullSizeCache;
import com.bellazo.android.service.ThumbCache;
import com.bellazo.android.utils.AlbumHelper;
import com.bellazo.android.utils.Utilities;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class CacheManager
{
	private static final String TAG = CacheManager.class.getSimpleName();

	/**
	 * DYNAMIC_NAME_SEPARATOR separates the static cache name from the dynamic portion.
	 * 
	 * For example, if CACHE_THUMBNAILS = "thumbnails" and DYNAMIC_NAME_SEPARATOR = ".", then
	 * a dynamically generated cache name might be, "thumbnails.0ae0533521e0567e068bcf7bb5649151".
	 * The dynamic portion is the MD5 of the concatenated unique parameters.
	 */
	private static String DYNAMIC_NAME_SEPARATOR = ".";

	/**
	 * The caches are segmented into CacheContexts where the caches are separated on the file system.
	 */
	public enum CacheContext
	{
		/**
		 * Each path begins with a slash and is joined to a cache key by getRootRelativePath, so
		 * PRIVATE with the key "album" gives "/private/album" beneath the application cache
		 * directory.
		 */
		PUBLIC("/public"), PRIVATE("/private");
		
		private String pathName;

		CacheContext(String pathName)
		{
            this.pathName = pathName;
		}

		public String getPathName()
		{
		    return pathName;
		}
	};
	
	/**
	 * Here we summarize the various cache names as common strings.
	 */
	private static String CACHE_THUMBNAILS = "thumbnails";
	private static String CACHE_FULLVIEW = "fullview";
	private static String CACHE_API_FINDSTUFF = "findstuff";
	private static String CACHE_API_ALBUM = "album";
	private static String CACHE_API_ALBUM_LIST = "album_list";
	private static String CACHE_API_USER_RECENT = "user_recent";
	private static String CACHE_API_SEARCH = "search";
	
	/**
	 * Only these names count as static caches: discoverCacheKeys adds one key per entry, and the
	 * two file filters and parseCacheName accept a directory or key only when it, or its prefix
	 * before the separator, is listed here.
	 */
	private static String[] CACHE_NAMES = {
	    CACHE_THUMBNAILS, CACHE_FULLVIEW, 
	    CACHE_API_FINDSTUFF, CACHE_API_ALBUM, CACHE_API_ALBUM_LIST, 
	    CACHE_API_USER_RECENT, CACHE_API_SEARCH
	}; // For convenience and simplicity
	
	/**
	 * A fixed-size list view backed by CACHE_NAMES, used for the contains checks; matches are
	 * exact strings, so "album_list" is found as itself and never split, since it has no
	 * separator.
	 */
	private static List<String> CACHE_NAMES_LIST = Arrays.asList(CACHE_NAMES); // For convenience and performance
	
	/**
	 * The size and lifetime constants are passed unchanged to the CachedApiService constructor as
	 * maxCacheSize and maxLifetime; the lifetimes come from DateUtils and are in milliseconds.
	 */
	private static final long SIZE_250K = 250000;
	private static final long SIZE_500K = 500000;
	private static final long TIME_PERIOD_1_DAY = DateUtils.DAY_IN_MILLIS;;
	private static final long TIME_PERIOD_1_WEEK = DateUtils.WEEK_IN_MILLIS;;
	/**
	 * Passed as the last constructor argument of every CachedApiService that createApiCache
	 * builds, whatever the cache name.
	 */
	private static final short CACHE_API_CLEANUP_INTERVAL = 5;
	/**
	 * Every API cache gets a one-day lifetime; the sizes differ, with album, user recent and
	 * search at 500000 and find stuff and album list at 250000.
	 */
	private static final long CACHE_API_ALBUM_LIFETIME = TIME_PERIOD_1_DAY;
	private static final long CACHE_API_ALBUM_SIZE = SIZE_500K;
	private static final long CACHE_API_ALBUM_LIST_LIFETIME = TIME_PERIOD_1_DAY;
	private static final long CACHE_API_ALBUM_LIST_SIZE = SIZE_250K;
	private static final long CACHE_API_USER_RECENT_LIFETIME = TIME_PERIOD_1_DAY;
	private static final long CACHE_API_USER_RECENT_SIZE = SIZE_500K;
	private static final long CACHE_API_FINDSTUFF_LIFETIME = TIME_PERIOD_1_DAY;
	private static final long CACHE_API_FINDSTUFF_SIZE = SIZE_250K;
	private static final long CACHE_API_SEARCH_LIFETIME = TIME_PERIOD_1_DAY;
	private static final long CACHE_API_SEARCH_SIZE = SIZE_500K;
	
	/**
	 * Two-level registry: context, then cache key, then a soft reference. The garbage collector
	 * may clear an idle cache under memory pressure; the next lookup then builds a new instance
	 * over the same directory, because the path depends only on context and key.
	 */
	private static Map<CacheContext, HashMap<String, SoftReference<ManageableCache>>> contextMap = 
	    new HashMap<CacheContext, HashMap<String, SoftReference<ManageableCache>>>();


	/*
	 * Records the time at which each album's cache was last cleared, keyed by album path.
	 */
	private static Map<String, Long> ALBUM_CACHE_CLEAR_EVENTS = new HashMap<String, Long>();

	/**
	 * Selects what freeResources releases: ALL calls freeDiskResources and then
	 * freeMemoryResources, while the other two call only one of them.
	 */
	private enum ResourceType { ALL, MEMORY, DISK };

	private CacheManager()
	{
		// This creates a static utility class.  Instances are not to be constructed.
	}
	
	/**
	 * Get or create cache using the unique specified parameters.  Note that the unique parameters are only 
	 * used to rationalize multiple caches of the same name to multiple cache instances.
	 *  
	 * @param cacheContext cache context
	 * @param cacheName cache name
	 * @param uniqueParameters cache build parameters
	 * @return managed cache
	 */
	public synchronized static ManageableCache getCache(CacheContext cacheContext, String cacheName, 
	    String[] uniqueParameters)
	{
	    // With null or empty parameters the key is just the cache name, so this call and the
	    // two-argument overload return the same instance.
	    String cacheKey = buildCacheKey(cacheName, uniqueParameters);
	    return getCache(cacheContext, cacheName, cacheKey);
	}
	
	/**
	 * Get or create cache.
	 * 
	 * @param cacheContext cache context
	 * @param cacheName cache name
	 * @return managed cache
	 */
	public synchronized static ManageableCache getCache(CacheContext cacheContext, String cacheName)
	{
	    // The cast picks the String[] overload; a bare null would match both this and the private
	    // String-key overload, and the call would not compile because it is ambiguous.
	    return getCache(cacheContext, cacheName, (String[])null);
	}
	
	/**
	 * Free memory resources for all caches of the given cache context.
	 */
	public static void freeMemoryResources(CacheContext cacheContext)
	{
	    freeResources(ResourceType.MEMORY, cacheContext, null, null);
	}
	
	/**
	 * Free memory resources for all caches and cache contexts.
	 */
	public static void freeMemoryResources()
	{
	    freeResources(ResourceType.MEMORY, null, null, null);
	}
	
	/**
	 * Free disk resources for all caches of the given cache context.
	 */
	public static void freeDiskResources(CacheContext cacheContext)
	{
	    freeResources(ResourceType.DISK, cacheContext, null, null);
	}
	
	/**
	 * Free disk resources for all caches and all cache contexts.
	 */
	public static void freeDiskResources()
	{
	    freeResources(ResourceType.DISK, null, null, null);
	}
	
	/**
	 * Free all (disk and memory) resources for all caches and all cache contexts.
	 */
	public static void freeAllResources()
	{
	    freeResources(ResourceType.ALL, null, null, null);
	}
	
	/**
	 * Purge (deletes data files) around all caches of the given context. This does not affect the in-memory
	 * resources.
	 */
	public synchronized static void purgeDiskResources(CacheContext cacheContext)
	{
	    // Holds the registry lock for the whole purge, so other threads cannot look up or create
	    // caches while directories of this context are removed.
	    synchronized (contextMap)
	    {
	        // Keys map to true for each static cache name and to false for each dynamically named
	        // directory found on disk.
	        Map<String, Boolean> foundCacheKeys = discoverCacheKeys(cacheContext);
	        for(Map.Entry<String, Boolean> foundCacheKey : foundCacheKeys.entrySet())
	        {
	            String cacheKey = foundCacheKey.getKey();
	            boolean dynamicallyNamed = (foundCacheKey.getValue() == false);
	            String cacheName = parseCacheName(foundCacheKey.getKey());
	            
	            // Looking up every static name builds any cache not yet registered, creating its
	            // directory, and dynamic keys resolve to their name prefix, so "album.<md5>" is
	            // handled as an album cache.
	            ManageableCache cache = getCache(cacheContext, cacheName, cacheKey);
	            
	            // Free resources
	            cache.freeDiskResources();
	            
	            // Static cache directories are only emptied through freeDiskResources and then
	            // kept; a dynamic directory is removed entirely while holding that cache's own
	            // lock, so the deletion is serialized with the other holders of that lock.
	            if (dynamicallyNamed)
	            {
	                // Delete the dynamically named cache directory while holding the cache lock
	                String rootRelativePath = getRootRelativePath(cacheContext, cacheKey);
	                File cachePath = getCachePath(rootRelativePath);
	                
	                cache.getLock().lock();
	                try
	                {
	                    delete(cachePath);
	                }
	                finally
	                {
	                    cache.getLock().unlock();
	                }
	            }
	        }

	        // An empty key yields the context directory itself, for example "/private/".
	        File contextPath = getCachePath(getRootRelativePath(cacheContext, ""));
            // AlienFileFilter accepts any plain file and any directory whose name is not exactly a
            // static cache name, so dynamically named directories still present after the loop are
            // removed here as well.
            File[] alienFiles = contextPath.listFiles(new AlienFileFilter());
            if (alienFiles != null)
            {
                for (File alienFile : alienFiles)
                {
                    delete(alienFile);
                }
            }
	    }
	}
	
	/**
	 * Purge (deletes data files) around all caches of all contexts. This does not affect the 
	 * in-memory resources.
	 */
	public static void purgeDiskResources()
	{
	    // Runs one context at a time; each call takes and releases the locks on its own.
	    for (CacheContext cacheContext : CacheContext.values())
	    {
	        purgeDiskResources(cacheContext);
	    }
	}
	
	/**
	 * Get the thumbnail cache.
	 * 
	 * @return thumbnail cache
	 */
	public static ThumbCache getThumbCache(CacheContext cacheContext)
	{
		// The cast holds because create maps CACHE_THUMBNAILS only to a ThumbCache; each typed
		// getter below relies on the same pairing.
		return (ThumbCache) getCache(cacheContext, CACHE_THUMBNAILS);
	}	

	/**
	 * Get the full cache.
	 * 
	 * @return full cache
	 */
	public static FullSizeCache getFullCache(CacheContext cacheContext)
	{
		return (FullSizeCache) getCache(cacheContext, CACHE_FULLVIEW);
	}	
	
	/**
	 * Get find stuff API cache.
	 * 
	 * @return find stuff API cache
	 */
    public static CachedApiService getFindStuffApiService(CacheContext cacheContext)
    {
        return (CachedApiService) getCache(cacheContext, CACHE_API_FINDSTUFF);
    }
	
    /**
     * Get 'current user's' albums.
     */
    public static CachedApiService getAlbumApiService(CacheContext cacheContext, String albumPath)
    {
        // The user name comes from the application instance, so the same album path gives separate
        // caches for separate users.
        String username = PbApp.getInstance().getUsername();
        return getAlbumApiService(cacheContext, username, albumPath);
    }
	
    /**
     * Get the album API cache for the given user and album path (trailing slashes are stripped).
     */
    public static CachedApiService getAlbumApiService(CacheContext cacheContext, String username, String albumPath)
    {
        String normalizedAlbumPath = albumPath;
        // Strips every trailing slash but keeps a lone "/": "/a/b//" becomes "/a/b" and "/" stays
        // "/", so "/a/b/" and "/a/b" share one cache key.
        while (normalizedAlbumPath.endsWith("/") && normalizedAlbumPath.length() > 1)
        {
            normalizedAlbumPath = normalizedAlbumPath.substring(0, normalizedAlbumPath.length() - 1);
        }
        // User name and normalized path are hashed together into the key, giving one directory
        // such as "<context>/album.<md5>" per user and album.
        return (CachedApiService) getCache(cacheContext, CACHE_API_ALBUM, new String[]{username, normalizedAlbumPath});
    }
	/**
	 * Get album list API cache.
	 * 
	 * @return album list API cache
	 */
    public static CachedApiService getAlbumListApiService(CacheContext cacheContext)
    {
        return (CachedApiService) getCache(cacheContext, CACHE_API_ALBUM_LIST);
    }

	/**
	 * Get user recent API cache.
	 * 
	 * @return user recent API cache
	 */
    public static CachedApiService getUserRecentApiService(CacheContext cacheContext)
    {
        return (CachedApiService) getCache(cacheContext, CACHE_API_USER_RECENT);
    }
    
	/**
	 * Get search API cache.
	 * 
	 * @return search API cache
	 */
    public static CachedApiService getSearchApiService(CacheContext cacheContext)
    {
        return (CachedApiService) getCache(cacheContext, CACHE_API_SEARCH);
    }
    
    /**
     * Frees the disk data of the current user's PRIVATE album cache for this path, records when
     * that happened, and can do the same for the parent album.
     */
    public static void clearAlbumCaches(String albumPath, boolean clearParent)
    {
    	
    	// A null or empty path is treated as the root "/" before normalizing.
    	if(StringUtils.isEmpty(albumPath))
    	{
    		albumPath = "/";
    	}

    	String username = PbApp.getInstance().getUsername();
    	String normalizedAlbumPath = albumPath;
    	while (normalizedAlbumPath.endsWith("/") && normalizedAlbumPath.length() > 1)
    	{
    	    normalizedAlbumPath = normalizedAlbumPath.substring(0, normalizedAlbumPath.length() - 1);
    	}
    	// freeResources acts only if the PRIVATE context already has a registry map; inside it,
    	// the lookup goes through getCache and so builds the album cache if it was not registered
    	// yet.
    	freeResources(ResourceType.DISK, 
    	    CacheContext.PRIVATE, 
            CACHE_API_ALBUM, 
            new String[]{username, normalizedAlbumPath});
    	
    	// The time is keyed by the path as received, after the empty-to-root mapping but before
    	// normalizing, so "/a/" and "/a" are separate entries and getAlbumCacheClearEvent must be
    	// given the same form.
    	ALBUM_CACHE_CLEAR_EVENTS.put(albumPath, System.currentTimeMillis()); 
    	
    	if(clearParent)
    	{
	    	String parentAlbumPath = AlbumHelper.getParentPath(albumPath);
	    	// Skipped when the parent path equals the path itself; the recursive call passes
	    	// false, so at most one ancestor is cleared.
	    	if(!albumPath.equals(parentAlbumPath))
	    	{
	    		clearAlbumCaches(parentAlbumPath, false);
	    	}
    	}
    }
    
    public static void clearAlbumCaches(String albumPath)
    {
        clearAlbumCaches(albumPath, true);
    }

    /**
     * Album list caches take no parameters, so the bare name is the key.
     */
    public static void clearAlbumListCache()
    {
        freeResources(ResourceType.DISK, CacheContext.PRIVATE, CACHE_API_ALBUM_LIST, null);
    }
    
    /**
     * Returns the System.currentTimeMillis value of the last clearAlbumCaches call for this exact
     * path string, or 0 when the path is null or was never cleared.
     */
    public static long getAlbumCacheClearEvent(String albumPath)
    {
    	Long event = 0L;
    	
    	if(albumPath != null && ALBUM_CACHE_CLEAR_EVENTS.containsKey(albumPath))
    	{
        	event = ALBUM_CACHE_CLEAR_EVENTS.get(albumPath);
    	}
    	
    	return event.longValue();
    }

	/**
	 * Returns the registered instance unless its soft reference is absent or already cleared; in
	 * both cases create builds a fresh cache and replaces the map entry.
	 */
	private synchronized static ManageableCache getCache(CacheContext cacheContext, String cacheName, 
	    String cacheKey)
	{
	    synchronized (contextMap)
	    {
            ManageableCache cache = null;
            
            // Has the specified cache for this context been created?
            HashMap<String, SoftReference<ManageableCache>> cachesMap = contextMap.get(cacheContext);
            if(cachesMap != null)
            {
                SoftReference<ManageableCache> cacheRef = cachesMap.get(cacheKey);
                if(cacheRef != null)
                {
                    cache = cacheRef.get();
                    if(cache != null)
                    {
                        Log.i(TAG, "Reusing singleton: " + getRootRelativePath(cacheContext, cacheKey));
                    }
                }
            }
            
            if(cache == null)
            {
                Log.i(TAG, "Creating singleton: " + getRootRelativePath(cacheContext, cacheKey));
                cache = create(cacheContext, cacheName, cacheKey);
            }
        
            return cache;
	    }
	}

	/**
	 * Builds the cache type that matches cacheName and registers it under cacheKey. The context's
	 * map is created on first use, and the directory is created before the name is checked, so an
	 * unknown or null name throws RuntimeException after mkdirs.
	 */
	private static ManageableCache create(CacheContext cacheContext, String cacheName, String cacheKey)
	{
	    synchronized (contextMap)
	    {
            ManageableCache cache = null;
            
            // Either get the cache map for the specified context or lazily create one.
            HashMap<String, SoftReference<ManageableCache>> cacheMap = contextMap.get(cacheContext);
            if(cacheMap == null)
            {
                cacheMap = new HashMap<String, SoftReference<ManageableCache>>();
                contextMap.put(cacheContext, cacheMap);
            }
            
            // The root-relative path also serves as the display name handed to each cache
            // constructor.
            String rootRelativePath = getRootRelativePath(cacheContext, cacheKey);
            File cachePath = getCachePath(rootRelativePath);
            
            if(CACHE_THUMBNAILS.equals(cacheName))
            {
                cache = createThumbCache(cachePath, rootRelativePath);
            }
            else if(CACHE_FULLVIEW.equals(cacheName))
            {
                cache = createFullSizeCache(cachePath, rootRelativePath);
            }
            else if(CACHE_API_FINDSTUFF.equals(cacheName))
            {
                cache = createApiFindStuffCache(cachePath, rootRelativePath);
            }
            else if(CACHE_API_ALBUM.equals(cacheName))
            {
                cache = createApiAlbumCache(cachePath, rootRelativePath);
            }
            else if(CACHE_API_ALBUM_LIST.equals(cacheName))
            {
                cache = createApiAlbumListCache(cachePath, rootRelativePath);
            }
            else if(CACHE_API_USER_RECENT.equals(cacheName))
            {
                cache = createApiUserRecentCache(cachePath, rootRelativePath);
            }
            else if(CACHE_API_SEARCH.equals(cacheName))
            {
                cache = createApiSearchCache(cachePath, rootRelativePath);
            }
            else
            {
                throw new RuntimeException("Unsupported cache: context=" + cacheContext + ", name=" + cacheName);
            }
            
            cacheMap.put(cacheKey, new SoftReference<ManageableCache>(cache));
            
            return cache;
	    }
	}
	
	/**
	 * Parameters are concatenated in order and hashed with Utilities.calculateMd5, and the key
	 * becomes name, separator, hash: {"bob", "/trips"} hashes "bob/trips" and gives "album.<md5>".
	 * A null or empty array leaves the bare name.
	 */
	private static String buildCacheKey(String cacheName, String[] uniqueParameters)
    {
        String cacheKey = cacheName;
        if (uniqueParameters != null && uniqueParameters.length > 0)
        {
            // 1. Create a String from the uniqueParameters
            // 2. Encode the string as a MD5
            // 3. Build a new cache key from the name and MD5
            StringBuilder sb = new StringBuilder();
            for (String unique : uniqueParameters)
            {
                sb.append(unique);
            }
            String uniqueString = sb.toString();
            String uniqueMD5 = Utilities.calculateMd5(uniqueString);
            
            sb.delete(0, sb.length());
            sb.append(cacheKey);
            sb.append(DYNAMIC_NAME_SEPARATOR);
            sb.append(uniqueMD5);
            cacheKey = sb.toString();
        }
        return cacheKey;
    }

	private static String getRootRelativePath(CacheContext cacheContext, String cacheName)
    {
        return cacheContext.getPathName() + "/" + cacheName;
    }

    /**
     * Resolves the path beneath the application's cache directory and calls mkdirs on every call;
     * the result is ignored, so an existing directory and a failed creation both just return the
     * File.
     */
    private static File getCachePath(String rootRelativePath)
    {
        File appCacheDir = PbApp.getInstance().getApplicationContext().getCacheDir();
        File cacheDir = new File(appCacheDir, rootRelativePath);
        Log.i(TAG, "Ensuring cache path exists: " + cacheDir.getAbsolutePath());
        cacheDir.mkdirs();
        
        return cacheDir;
    }
    
    private static ManageableCache createFullSizeCache(File cachePath, String displayName)
    {
        return new FullSizeCache(displayName, cachePath, 2, 10);
    }

    private static ManageableCache createThumbCache(File cachePath, String displayName)
    {
        Log.i(TAG, "Creating ThumbCache: " + displayName);
        return new ThumbCache(displayName, cachePath, 50, 400);
    }
    
    private static ManageableCache createApiFindStuffCache(File cachePath, String displayName)
    {
        return createApiCache(cachePath, 
            displayName, 
            null, 
            CACHE_API_FINDSTUFF_LIFETIME,
            CACHE_API_FINDSTUFF_SIZE);
    }
    
    private static ManageableCache createApiAlbumCache(File cachePath, String displayName)
    {
        return createApiCache(cachePath, 
            displayName, 
            null, 
            CACHE_API_ALBUM_LIFETIME,
            CACHE_API_ALBUM_SIZE);
    }
    
    private static ManageableCache createApiAlbumListCache(File cachePath, String displayName)
    {
        return createApiCache(cachePath, 
            displayName, 
            null, 
            CACHE_API_ALBUM_LIST_LIFETIME,
            CACHE_API_ALBUM_LIST_SIZE);
    }
    
    private static ManageableCache createApiUserRecentCache(File cachePath, String displayName)
    {
        return createApiCache(cachePath, 
            displayName, 
            null, 
            CACHE_API_USER_RECENT_LIFETIME,
            CACHE_API_USER_RECENT_SIZE);
    }
    
    private static ManageableCache createApiSearchCache(File cachePath, String displayName)
    {
        return createApiCache(cachePath, 
            displayName, 
            null, 
            CACHE_API_SEARCH_LIFETIME,
            CACHE_API_SEARCH_SIZE);
    }
    
    /**
     * All API caches share the application's API service from PbApp, and each of the five factory
     * methods above passes a null validation policy.
     */
    private static ManageableCache createApiCache(File cachePath, String displayName,
            CachedApiService.CacheValidationPolicy cacheValidationPolicy,
            long maxLifetime, long maxCacheSize)
    {
        Log.i(TAG, "Creating API Cache: " + displayName + 
            ", maxLifetime=" + maxLifetime + 
            ", maxCacheSize=" + maxCacheSize +
            ", cleanUpInterval=" + CACHE_API_CLEANUP_INTERVAL);
        return new CachedApiService(PbApp.getApiService(), cachePath, cacheValidationPolicy, maxLifetime, 
            maxCacheSize, CACHE_API_CLEANUP_INTERVAL);
    }

    /**
     * A null context means every context now in the registry, and a null cacheName means every
     * registered cache of each visited context; otherwise only the cache for that name and those
     * parameters is fetched, and created if missing.
     */
    private synchronized static void freeResources(ResourceType resourceType, CacheContext cacheContext, String cacheName, 
        String[] uniqueParameters)
    {
        synchronized (contextMap)
        {
            // One or more contexts
            Collection<CacheContext> cacheContexts = getCacheContexts(cacheContext);
            
            for (CacheContext currentCacheContext : cacheContexts)
            {
            	// Contexts without a registry map are skipped, so freeing never registers a
            	// context that was never used.
            	if(contextMap.containsKey(currentCacheContext))
            	{
	                // Get the cache specified by name or get all caches
            		Map<String, SoftReference<ManageableCache>> cachesMap = contextMap.get(currentCacheContext);
	                Collection<ManageableCache> caches = getCaches(currentCacheContext, cachesMap, 
	                    cacheName, uniqueParameters);
	                
	                // For each iterated cache, free memory/disk resources depending on ResourceType
	                for (ManageableCache cache : caches)
	                {
	                    switch (resourceType)
	                    {
	                    case ALL:
	                        cache.freeDiskResources();
	                        cache.freeMemoryResources();
	                        break;
	                    case MEMORY:
	                        cache.freeMemoryResources();
	                        break;
	                    case DISK:
	                        cache.freeDiskResources();
	                        break;
	                    }
	                }
            	}
            }
        }
    }

	/**
	 * For null this returns the live key set of contextMap; the caller iterates it while holding
	 * the contextMap lock.
	 */
	private static Collection<CacheContext> getCacheContexts(CacheContext cacheContext)
    {
        Collection<CacheContext> cacheContexts;
        if(cacheContext == null)
        {
            cacheContexts = contextMap.keySet();
        }
        else
        {
            cacheContexts = new ArrayList<CacheContext>(1);
            cacheContexts.add(cacheContext);
        }
        return cacheContexts;
    }

    private static Collection<ManageableCache> getCaches(CacheContext cacheContext, 
        Map<String, SoftReference<ManageableCache>> cachesMap, 
        String cacheName, String[] uniqueParameters)
    {
        Collection<ManageableCache> caches;
        
        if (cacheName == null)
        {
            Collection<String> keys = cachesMap.keySet();
            caches = new ArrayList<ManageableCache>();
            for (String key : keys)
            {
                // getCache may call create here, which only re-puts a key already in cachesMap;
                // HashMap does not count that as a structural change, so walking the key set stays
                // valid.
                ManageableCache cache = getCache(cacheContext, parseCacheName(key), key);
                caches.add(cache);
            }
        }
        else
        {
            caches = new ArrayList<ManageableCache>(1);
            ManageableCache cache = getCache(cacheContext, cacheName, uniqueParameters);
            if (cache != null)
            {
                caches.add(cache);
            }
        }
        return caches;
    }
    
    /**
     * Accepts entries that are not static cache directories: plain files, and directories such as
     * "album.<md5>" or "misc" whose name is not exactly in CACHE_NAMES.
     */
    private static class AlienFileFilter implements FileFilter
    {
        @Override
        public boolean accept(File pathname)
        {
            return (! pathname.isDirectory() || ! CACHE_NAMES_LIST.contains(pathname.getName()));
        }
    }
    
    /**
     * Accepts directories whose name contains the separator and whose part before the first
     * separator is a static name: "search.<md5>" matches, while "thumbnails" and "other.x" do not.
     */
    private static class DynamicallyNamedCacheFilter implements FileFilter
    {
        @Override
        public boolean accept(File pathname)
        {
            boolean matches = false;
            
            if (pathname.isDirectory())
            {
                int separatorIndex = pathname.getName().indexOf(DYNAMIC_NAME_SEPARATOR);
                if (separatorIndex >= 0)
                {
                    String cacheName = pathname.getName().substring(0, separatorIndex);
                    matches = CACHE_NAMES_LIST.contains(cacheName);
                }
            }
            
            return matches;
        }
    }
    
    /**
     * Discover cache names from disk file names.
     */
    private static Map<String, Boolean> discoverCacheKeys(CacheContext cacheContext)
    {
        // Keys are map entries, so each name appears once; listFiles returns null when the
        // directory cannot be read, leaving only the static names.
        Map<String, Boolean> foundCacheKeys = new HashMap<String, Boolean>();
        
        // All static caches
        for (String cacheName : CACHE_NAMES)
        {
            foundCacheKeys.put(cacheName, true);
        }
        
        // All instance specific caches (dynamic cache names)
        String rootRelativePath = getRootRelativePath(cacheContext, "");
        File cachePath = getCachePath(rootRelativePath);
        File[] subDirs = cachePath.listFiles(new DynamicallyNamedCacheFilter());
        
        if (subDirs != null)
        {
            for (File subDir : subDirs)
            {
                foundCacheKeys.put(subDir.getName(), false);
            }
        }
        
        return foundCacheKeys;
    }
    
    /**
     * Maps a key back to its cache name: a static name returns itself, "album.<md5>" returns
     * "album", and an empty key or one whose prefix is not a static name returns null.
     */
    private static String parseCacheName(String cacheKey)
    {
        String name = null;
        
        if (StringUtils.isEmpty(cacheKey))
        {
            name = null;
        }
        else if (CACHE_NAMES_LIST.contains(cacheKey))
        {
            name = cacheKey;
        }
        else
        {
            int separatorIndex = cacheKey.indexOf(DYNAMIC_NAME_SEPARATOR);
            if (separatorIndex >= 0)
            {
                String tmpCacheName = cacheKey.substring(0, separatorIndex);
                if (CACHE_NAMES_LIST.contains(tmpCacheName))
                {
                    name = tmpCacheName;
                }
            }
        }
        
        return name;
    }
    
    /**
     * Files go through deleteQuietly; anything else goes to deleteDirectory, whose exceptions are
     * swallowed, so one failed entry does not stop a purge loop.
     */
    private static void delete(File fileOrDir)
    {
        if (fileOrDir.isFile())
        {
            FileUtils.deleteQuietly(fileOrDir);
        }
        else
        {
            try
            {
                FileUtils.deleteDirectory(fileOrDir);
            }
            catch (Exception e)
            {
                // Ignore; this isn't a major problem
            }
        }
    }

    /**
     * Formats lookup arguments as text: PRIVATE, "album", {"bob", "/a"} gives
     * "cacheContext=PRIVATE,cacheName=album,uniqueInfo=[bob /a ]".
     */
    private static String debugString(CacheContext cacheContext, String cacheName, 
            String[] uniqueParameters)
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append("cacheContext=");
        sb.append(cacheContext);
        sb.append(",cacheName=");
        sb.append(cacheName);
        sb.append(",uniqueInfo=[");
        if(uniqueParameters != null) for(String item : uniqueParameters)
        {
            sb.append(item);
            sb.append(" ");
        }
        sb.append("]");
        
        return sb.toString();
    }
}
