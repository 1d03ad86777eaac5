package com.selmemex.mobile;

/**
 * 常量
 */
public class Constants {
    /** 应用缓存目录，MSystem 启动时设置 */
    public static String CachePath = "";
}
