/*
 * Application-wide Glide setup: applyOptions sizes the memory cache and bitmap pool and sets the
 * log level and default request options, and registerComponents sends GlideUrl loads to
 * InputStreams through an OkHttp client with 15-second connect and read timeouts.
 */
package com.mm.core.uikit.glide;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Glide使用配置
 */
public class MGlideModule extends AppGlideModule {

    /**
     * Static, so the cache built by the latest applyOptions call is shared by every instance of
     * this module.
     */
    private static LruResourceCache memoryCache;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 20% of the max heap, capped at 60 MB
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 100) * 20;
        if (maxMemory > 60 * 1024 * 1024) {
            maxMemory = 60 * 1024 * 1024;
        }
        memoryCache = new LruResourceCache(maxMemory);
        builder.setMemoryCache(memoryCache);
        // The bitmap pool is fixed at 31457280 bytes, 30 MB, whatever the heap size.
        builder.setBitmapPool(new LruBitmapPool(31457280L));
        // Level 3 equals android.util.Log.DEBUG.
        builder.setLogLevel(3);
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .onlyRetrieveFromCache(false)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (Build.VERSION.SDK_INT >= 26) {
            options.dontAnimate();
        }
        builder.setDefaultRequestOptions(options);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS);
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }
}
