/*
 * Stand-in for the Baidu map SDK's map (the SDK and its renderer are not served): it draws nothing.
 */
package com.baidu.mapapi.map;

public class BaiduMap {
}
