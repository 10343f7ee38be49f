/*
 * Builds Fresco cache keys from the image URI with its query removed, for decoded bitmaps,
 * postprocessed bitmaps and encoded images alike. Each key method strips the query and then passes
 * the URI through getCacheKeySourceUri, which strips it once more, so every path ends on the same
 * query-free string. The companion hands out one shared instance.
 */
package com.cylelix.lom.utils.fresco

import android.net.Uri
import com.facebook.cache.common.CacheKey
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Strips out the query string in the cache key, so images with the same url but
 * different query parameters share a cache entry.
 */
class CustomCacheKeyFactory : DefaultCacheKeyFactory() {

    override fun getBitmapCacheKey(request: ImageRequest, callerContext: Any?): CacheKey {
        val url = getCacheKeySourceUri(getUrlWithoutQuery(request.sourceUri)).toString()
        val rotationOptions = request.rotationOptions
        val resizeOptions = request.resizeOptions
        val decodeOptions = request.imageDecodeOptions
        return BitmapMemoryCacheKey(
            url,
            resizeOptions,
            rotationOptions,
            decodeOptions,
            null,
            null,
            callerContext
        )
    }

    override fun getPostprocessedBitmapCacheKey(
        request: ImageRequest,
        callerContext: Any?
    ): CacheKey {
        val postProcessor = request.postprocessor
        var postprocessorCacheKey: CacheKey? = null
        var postprocessorName: String? = null
        // Without a postprocessor both fields stay null, so the key is built from the same
        // arguments as getBitmapCacheKey for an otherwise equal request.
        if (postProcessor != null) {
            postprocessorCacheKey = postProcessor.postprocessorCacheKey
            postprocessorName = postProcessor.javaClass.name
        }

        val url = getCacheKeySourceUri(getUrlWithoutQuery(request.sourceUri)).toString()
        val rotationOptions = request.rotationOptions
        val resizeOptions = request.resizeOptions
        val decodeOptions = request.imageDecodeOptions
        return BitmapMemoryCacheKey(
            url,
            resizeOptions,
            rotationOptions,
            decodeOptions,
            postprocessorCacheKey,
            postprocessorName,
            callerContext
        )
    }

    /**
     * Delegates with the query-free URI. The overload below strips the query again, so the result
     * is the same whichever overload is called.
     */
    override fun getEncodedCacheKey(request: ImageRequest, callerContext: Any?): CacheKey {
        return getEncodedCacheKey(request, getUrlWithoutQuery(request.sourceUri), callerContext)
    }

    override fun getEncodedCacheKey(
        request: ImageRequest,
        sourceUri: Uri,
        callerContext: Any?
    ): CacheKey {
        // Encoded keys hold only the URL, so resize, rotation and decode options do not split
        // encoded entries the way they split bitmap keys.
        return SimpleCacheKey(getCacheKeySourceUri(getUrlWithoutQuery(sourceUri)).toString())
    }

    override fun getCacheKeySourceUri(sourceUri: Uri): Uri {
        return getUrlWithoutQuery(sourceUri)
    }

    private fun getUrlWithoutQuery(sourceUri: Uri): Uri {
        return sourceUri.buildUpon().clearQuery().build()
    }

    companion object {
        private var sInstance: CustomCacheKeyFactory? = null

        /**
         * The synchronized getter makes the null check and creation atomic, so concurrent first
         * callers share one instance.
         */
        @get:Synchronized
        val instance: CustomCacheKeyFactory
            get() {
                if (sInstance == null) {
                    sInstance = CustomCacheKeyFactory()
                }
                return sInstance!!
            }
    }

}
