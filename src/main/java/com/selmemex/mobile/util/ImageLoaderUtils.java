/*
 * Loads network images into ImageViews through one shared instance. A hit in the memory cache is
 * shown at once; a miss is downloaded on a three-thread pool, cached, then posted to the main
 * thread. The requested map records the latest url for each view, so a reused view shows only its
 * newest image. A failed download leaves the view unchanged and never calls back.
 */
package com.selmemex.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.selmemex.mobile.domain.LoadCallBack;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：子线程下载，内存缓存，主线程显示
 */
public class ImageLoaderUtils {
    private static ImageLoaderUtils imageLoaderUtils;
    /**
     * The LruCache counts entries by default, so it holds at most 50 bitmaps whatever their size;
     * a null url throws in get.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);
    /** 每个 ImageView 最后请求的地址，列表复用行时只显示最后一张 */
    private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoaderUtils getinstance(Context context) {
        if (imageLoaderUtils == null) {
            imageLoaderUtils = new ImageLoaderUtils();
        }
        return imageLoaderUtils;
    }

    /**
     * @param type 图片类别，各类别加载方式相同
     */
    public void getImage(final ImageView imageView, final String url, final LoadCallBack callBack, int type) {
        // Recorded before the cache lookup, so even a cache hit supersedes an older pending
        // download for this view.
        requested.put(imageView, url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            show(imageView, cached, callBack);
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    public void run() {
                        // Example: a row's view asks for A, is reused and asks for B; when A
                        // arrives it is cached but not shown, because the view now maps to B.
                        if (url.equals(requested.get(imageView))) {
                            show(imageView, bitmap, callBack);
                        }
                    }
                });
            }
        });
    }

    private static void show(ImageView imageView, Bitmap bitmap, LoadCallBack callBack) {
        imageView.setImageBitmap(bitmap);
        if (callBack != null) {
            callBack.LoadCallBack();
        }
    }

    private static Bitmap download(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.debug("ImageLoaderUtils", url + " " + e);
            return null;
        }
    }
}
