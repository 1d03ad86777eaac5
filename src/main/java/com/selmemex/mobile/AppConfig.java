/*
 * Mutable static settings for server addresses, URL prefixes, environment flags and device fields.
 * mInterface and mInterface2 are built from host once, when the class initialises, so assigning
 * host later leaves both unchanged.
 */
package com.selmemex.mobile;

/**
 * 应用配置：服务器地址与运行标志
 */
public class AppConfig {
    /** 业务服务器 "ip:port" */
    public static String host = "127.0.0.1:8080";
    /** 支付服务器，提供银联交易流水号 */
    public static String hostPay = "127.0.0.1:8080";
    /** 分享服务器 */
    public static String hostShare = "127.0.0.1:8080";
    /** 所有请求及服务器相对图片路径的前缀 */
    public static String mInterface = "http://" + host + "/";
    /** 车辆图片的前缀，与业务服务器相同 */
    public static String mInterface2 = "http://" + host + "/";
    /** 服务器环境：1、2 为测试环境，其余为正式环境 */
    public static int isTestType = 0;
    /** 测试版本时打开友盟社会化日志 */
    public static boolean isTest = false;
    public static String IMEI = "";
    public static String version = "";
}
