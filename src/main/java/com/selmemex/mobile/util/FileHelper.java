/*
 * Small file helpers for the app cache: reading text from any directory, storing Java-serialized
 * objects as named files under Constants.CachePath, and copying a content Uri into a file. Every
 * method catches its own exceptions, so callers get "" or null on failed reads and no signal on
 * failed writes.
 */
package com.selmemex.mobile.util;

import android.content.Context;
import android.net.Uri;

import com.selmemex.mobile.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 缓存文件读写，文件在 Constants.CachePath 下
 */
public class FileHelper {

    /**
     * 文件内容，没有时为 ""
     */
    public static String getStringFromFile(String dir, String name) {
        try {
            // Unlike the other methods, this one uses the dir argument rather than the cache path,
            // and it decodes the bytes as UTF-8.
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 读取缓存的对象，没有时为 null
     */
    public static Object getEntity(String name) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(Constants.CachePath, name)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveEntity(Object entity, String name) {
        try {
            // Overwrites any file of the same name. entity and everything it references must be
            // Serializable, or the write fails and the error is only printed.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(Constants.CachePath, name)));
            try {
                out.writeObject(entity);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把 uri 的内容复制到 file：相册只返回所选图片的 Uri
     */
    public static void copy(Context context, Uri uri, File file) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                // REPLACE_EXISTING overwrites a file already at the target instead of failing.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
