/*
 * Builds a Gson with default settings on each call; nothing is cached or customised.
 */
package com.selmemex.mobile.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 解析服务器返回数据的 Gson
 */
public class MyGsonBuilder {

    public Gson createGson() {
        return new GsonBuilder().create();
    }
}
