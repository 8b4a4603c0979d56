/*
 * Keeps recently used points of interest in memory, keyed by uuid. init must be called once with a
 * size before getInstance. Entries sit in an LRU cache as soft references, so a point can vanish
 * either by LRU eviction or when the garbage collector clears it. add keeps a live entry unless
 * forced, and get drops entries whose point is gone.
 */
package com.solnolix.android.util;

import androidx.collection.LruCache;

import com.solnolix.android.data.model.POI;

import java.lang.ref.SoftReference;

import javax.annotation.Nullable;

import timber.log.Timber;

public class POICache {

  public static int DEFAULT_CACHE_SIZE = 20;

  /**
   * The LRU cache counts entries, so with a size of 20 it holds 20 points, and adding a 21st uuid
   * evicts the least recently used one.
   */
  private final LruCache<String, SoftReference<POI>> cache;

  private static POICache instance;

  /**
   * Initialize the cache.
   */

  public static synchronized void init(int cacheSize) {
    if (instance != null) {
      throw new IllegalStateException(
          "Cache already initialized. You must only call POICache.init(size) once.");
    }
    instance = new POICache(cacheSize);
  }

  /**
   * Returns the {@link POICache} singleton.
   *
   * @return {@link POICache} singleton
   */

  public static synchronized POICache getInstance() {
    if (instance == null) {
      throw new IllegalStateException("You must call POICache.init(size) first.");
    }
    return instance;
  }

  private POICache(int cacheSize) {
    cache = new LruCache<>(cacheSize);
  }

  public synchronized void add(POI point) {
    add(point, false);
  }

  public synchronized void add(POI point, boolean forceSave) {
    synchronized (cache) {
      // Without force, a point that is already cached and still reachable is left as it was, so
      // the older object wins over the new one.
      if (forceSave) {
        Timber.d("Adding POI %s in cache with force.", point.uuid);
        cache.put(point.uuid, new SoftReference<>(point));
      } else {
        SoftReference<POI> ref = cache.get(point.uuid);
        if (ref == null) {
          Timber.d("Adding POI %s in cache. Ref is null.", point.uuid);
          cache.put(point.uuid, new SoftReference<>(point));
        } else if (ref.get() == null) {
          Timber.d("Adding POI %s in cache. Value is null.", point.uuid);
          cache.put(point.uuid, new SoftReference<>(point));
        }
      }
    }
  }

  @Nullable
  public synchronized POI get(String uuid) {
    synchronized (cache) {
      SoftReference<POI> ref = cache.get(uuid);
      if (ref != null && ref.get() != null) {
        Timber.d("Cache hit! %s", uuid);
        return ref.get();
      } else if (ref == null) {
        Timber.d("Cache miss! Ref is null. %s", uuid);
        cache.remove(uuid);
      } else {
        Timber.d("Cache miss! Value is null. %s", uuid);
        cache.remove(uuid);
      }
    }
    return null;
  }

  /**
   * Returns the cached point when present, otherwise the given fallback, which is not stored.
   */
  public synchronized POI get(String uuid, POI fallback) {
    synchronized (cache) {
      POI cached = get(uuid);
      POI poi = fallback;
      if (cached != null) {
        poi = cached;
      }
      return poi;
    }
  }

  public synchronized void clear() {
    synchronized (cache) {
      cache.evictAll();
    }
  }
}
