/*
 * Holds a process-wide string-keyed Bitmap cache that is created lazily on the first add, with all
 * access synchronized on the class.
 */
package com.dorrelia.dorrelia2.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruCacheUtil {

    //LRU算法缓存，存储Bitmap
    private static LruCache<String,Bitmap> mMemoryCache;
    /**
     * Captured once at class load, so the cache capacity does not follow later heap growth.
     */
    private static int mTotalSize = (int) Runtime.getRuntime().totalMemory();

    public static LruCache<String, Bitmap> initCache() {
        // Capacity is one fifth of that captured total, in kilobytes, as sizeOf counts each
        // bitmap in kilobytes.
        mMemoryCache = new LruCache<String, Bitmap>(mTotalSize/1024/5) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount()/1024 ;
            }
        };
        return mMemoryCache;
    }

    public synchronized static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // A key that is already cached is not replaced, and a null key or bitmap is ignored.
        if (getBitmapFromMemCache(key) == null && key!=null && bitmap!=null) {
            if (mMemoryCache == null)
                initCache();
            mMemoryCache.put(key, bitmap);
        }
    }

    public synchronized static Bitmap getBitmapFromMemCache(String key) {
        if(key != null && mMemoryCache != null){
            return mMemoryCache.get(key);
        }
        return null;
    }


    //从LRU算法缓存中移除缓存数据
    public synchronized static void removeBitmapFromMemCache(String key) {
        if (key != null && mMemoryCache != null) {
            mMemoryCache.remove(key);
        }
    }

    //清除缓存
    public synchronized static void clearCache(){
        if (mMemoryCache != null){
            if (mMemoryCache.size() > 0){
                mMemoryCache.evictAll();
            }
            // Nulling the cache makes lookups return null until the next add builds a new one,
            // which also resets the put count.
            mMemoryCache = null;
        }
    }

    //获取put次数
    public synchronized static int getPutCount() {
        // The count covers only puts made since the cache was last created.
        return mMemoryCache == null ? 0 : mMemoryCache.putCount();
    }
}
