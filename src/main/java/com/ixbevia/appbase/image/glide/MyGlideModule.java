/*
 * Glide module that sets the memory cache and the bitmap pool to Glide's computed default sizes.
 * It also sets a 250 MB disk cache in the app's internal cache directory. registerComponents only
 * calls the parent.
 */
package com.ixbevia.appbase.image.glide;

import android.content.Context;

import androidx.annotation.Keep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

@Keep
@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // The calculator derives default sizes from the device's memory and screen.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int memoryCacheSize = calculator.getMemoryCacheSize();// 获取Glide默认的Memory内存缓存大小
        int bitmapPoolSize = calculator.getBitmapPoolSize();//获取Glide默认的Bitmap池大小

        // A factor of 1.0 keeps the default; changing it scales the cache.
        builder.setMemoryCache(new LruResourceCache((int) (1.0 * memoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.0 * bitmapPoolSize)));
        // 250 * 1024 * 1024 is 262,144,000 bytes.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 250 * 1024 * 1024));//自定义设置本地图片缓存大小为250M


    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);

    }
}
