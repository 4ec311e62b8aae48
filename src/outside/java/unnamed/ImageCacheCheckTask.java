/*
 * A React Native background task that reports where the image pipeline holds each URI in uris.
 * doInBackgroundGuarded builds a map from each URI string to "memory" or "disk". It checks the
 * memory cache first and the disk caches only on a miss, then resolves the promise with the map.
 * Null or empty strings, and URIs found in neither cache, are left out.
 */
package unnamed;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.GuardedAsyncTask;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMapBuilder;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.image.ImageLoaderModule;

public final class ImageCacheCheckTask extends GuardedAsyncTask {
    public final Promise promise;
    public final ImageLoaderModule imageLoader;
    public final ReadableArray uris;

    public ImageCacheCheckTask(Promise promise, ImageLoaderModule imageLoader, ReadableArray uris, ReactApplicationContext context) {
        super(context);
        this.promise = promise;
        this.imageLoader = imageLoader;
        this.uris = uris;
    }

    @Override // com.facebook.react.bridge.GuardedAsyncTask
    public final void doInBackgroundGuarded(Object[] params) {
        // getClass only null-checks params; their contents are not used.
        params.getClass();
        WritableMap writableMap = Arguments.createMap();
        ReadableMapBuilder readableMapBuilder = new ReadableMapBuilder(writableMap);
        CachePipeline pipeline = this.imageLoader.getImagePipeline();
        int size = this.uris.size();
        for (int i = 0; i < size; i++) {
            String uriString = this.uris.getString(i);
            if (!(uriString == null || uriString.length() == 0)) {
                Uri uri = Uri.parse(uriString);
                pipeline.getClass();
                boolean inMemory;
                if (uri == null) {
                    inMemory = false;
                } else {
                    // The predicate is built from kind 9 and this uri; its matching rule belongs
                    // to CacheKeyPredicate.
                    CacheKeyPredicate predicate = new CacheKeyPredicate(9, uri);
                    inMemory = pipeline.memoryCache.contains(predicate);
                }
                if (inMemory) {
                    readableMapBuilder.put(uriString, "memory");
                } else if (pipeline.isInDiskCache(uri, CachePolicy.SMALL) || pipeline.isInDiskCache(uri, CachePolicy.DEFAULT) || pipeline.isInDiskCache(uri, CachePolicy.DYNAMIC)) {
                    readableMapBuilder.put(uriString, "disk");
                }
            }
        }
        // Resolves once after the whole array has been checked, even when the map is empty.
        this.promise.resolve(writableMap);
    }
}
