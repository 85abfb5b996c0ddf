package com.welsatec.metrozhengzhou.base;

import a.c.a.b.j.g;
import a.c.a.c.e;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.multidex.MultiDex;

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
        instance = this;
        initImageLoader();
    }

    private void initImageLoader() {
        a.c.a.b.c options = new a.c.a.b.c.b_2()
                .cacheInMemory(false)            //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)            //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)    //设置图片的解码类型
                .imageScaleType(a.c.a.b.j.d.IN_SAMPLE_INT)
                .build();

        File cacheDir= e.getCacheDirectory(getApplicationContext());

        a.c.a.b.e imageConfig = new a.c.a.b.e.b_2(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new a.c.a.a.b.d.c(2*1024*1024))
                .diskCacheSize(200*1024*1024)
                .diskCacheFileNameGenerator(new a.c.a.a.a.c.c())
                .tasksProcessingOrder(g.LIFO) // 设置图片下载和显示的工作队列排序
                .diskCacheFileCount(200)  // 缓存的文件数量
                .diskCache(new a.c.a.a.a.b.b_2(cacheDir)) //自定义缓存路径
                .defaultDisplayImageOptions(options)
                .imageDownloader(new a.c.a.b.m.a_2(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .build();

        a.c.a.b.d.getInstance().init(imageConfig);        // Do it on Application start
    }

    public static MetroApplication getInstance() {
        return instance;
    }



}
