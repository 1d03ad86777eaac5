/*
 * Wraps blocking server calls. addIcon sends the saved client id and the image file at path, under
 * fixed field names, to the avatar upload action and wraps the raw reply in an MResult.
 */
package com.selmemex.mobile.service;

import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.MSystem;
import com.selmemex.mobile.domain.MResult;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.SystemPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步的服务器请求，在子线程调用
 */
public class ServerService {

    /**
     * 上传图片作为用户头像
     */
    public static MResult addIcon(String path) {
        Map<String, Object> stringMap = new HashMap<String, Object>();
        // Reads "" if no client id was ever saved.
        stringMap.put("clieId", SystemPreferences.getinstance().getString("clientID"));
        Map<String, File> fileMap = new HashMap<String, File>();
        fileMap.put("grtxzk", new File(path));
        String reply = new RequestActivityPorvider(MSystem.getContext(), null).publishDynamic(
                AppConfig.mInterface + "lzcUserAndroid!upClientGrtx.action", stringMap, fileMap);
        return new MResult(reply);
    }
}
