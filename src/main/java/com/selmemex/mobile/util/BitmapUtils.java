package com.selmemex.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 本地图片，没有或无法解码时为 null。用 decodeStream 而非 decodeFile：宿主（Robolectric 原生图形，JDK 17）
     * 中 decodeFile 关闭文件时抛出 InaccessibleObjectException，已有的文件也得到 null
     */
    public static Bitmap getLoacalBitmap(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
