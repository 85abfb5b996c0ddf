/*
 * Application entry point that stores itself as a static singleton, creates default ReviewConfig
 * parameters and configures the global Universal Image Loader once at startup. Other code, such as
 * AppConfig, reaches the application through getInstance(), which returns null until onCreate has
 * run. The member and appParam fields are plain holders, shared by whatever code reads and writes
 * them through the accessors.
 */
package com.welsatec.metrozhengzhou.base;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.welsatec.metrozhengzhou.data.ReviewConfig;

import java.io.File;
import java.lang.reflect.Member;

public class MetroApplication extends Application {

    private static MetroApplication instance;
    private Member member;
    private ReviewConfig appParam;

    public ReviewConfig getAppParam() {
        return appParam;
    }

    public void setAppParam(ReviewConfig appParam) {
        this.appParam = appParam;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Set before the image loader is set up, so any code reached from here can already call
        // getInstance().
        instance = this;
        appParam = new ReviewConfig();
        initImageLoader();
    }

    private void initImageLoader() {
        // These are the default options for every display call. Images skip the memory cache, are
        // written to disk, and decode as RGB_565 at 2 bytes per pixel instead of the 4 of
        // ARGB_8888. IN_SAMPLE_INT downsamples by whole-number factors.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)            //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)            //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)    //设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        File cacheDir= StorageUtils.getCacheDirectory(getApplicationContext());

        // Decoded images kept in memory are capped at 480x800, and the LRU memory cache holds
        // 2*1024*1024 = 2,097,152 bytes. Loader threads run at NORM_PRIORITY - 2 = 3, below the
        // default of 5. LIFO order loads the most recently requested image first.
        ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LRULimitedMemoryCache(2*1024*1024))
                .diskCacheSize(200*1024*1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO) // 设置图片下载和显示的工作队列排序
                .diskCacheFileCount(200)  // 缓存的文件数量
                .diskCache(new UnlimitedDiskCache(cacheDir)) //自定义缓存路径
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .build();

        // ImageLoader must be initialised once before any display call, and doing it here covers
        // every activity.
        ImageLoader.getInstance().init(imageConfig);        // Do it on Application start
    }

    public static MetroApplication getInstance() {
        return instance;
    }



}
