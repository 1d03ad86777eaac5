/*
 * Decodes a local image file into a Bitmap; a decode failure or any thrown exception gives the
 * caller null.
 */
package com.selmemex.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 本地图片，没有或无法解码时为 null
     */
    public static Bitmap getLoacalBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }
}
