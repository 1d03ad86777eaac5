/*
 * Parses a server reply string into public fields: the constructor URL-decodes the text, wraps it
 * in brackets so one or several comma-separated JSON objects read as an array, and copies result,
 * data, errorCode and errorMsg from each. Callers then check isSuccess and read the data or error
 * fields.
 */
package com.selmemex.mobile.domain;

import com.selmemex.mobile.util.LogUtils;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a server reply; every field starts non-null, so a failed parse leaves empty strings and a
 * zero code, and false from isSuccess.
 */
public class MResult {
    private final String TAG = "MResult";
    public String info = "";
    public String data = "";
    public String singleData = "";
    /**
     * Seven empty slots; the JSON constructor writes neither singleDatas nor singleData.
     */
    public String[] singleDatas = {"", "", "", "", "", "", ""};
    public int dataSize = 0;
    public int code = 0;
    public String msg = "";
    public String time = "";
    /**
     * page starts true and consult false; the parser sets neither.
     */
    public boolean page = true;
    public boolean consult = false;
    public int result = 0;

    public MResult() {
    }

    /**
     * Null input, the text "null", or the empty reply of a failed upload sets a message and a
     * failed result.
     */
    public MResult(String json) {
        LogUtils.debug("MResult=", json);
        // The null test runs first so the equals calls never run on null; "null" is matched
        // literally and case-sensitively.
        if (json == null || json.equals("null") || json.equals("")) {
            msg = "不要连续点击操作";
            result = 1;
        } else {
            try {
                // A reply that is already an array, "[...]", becomes "[[...]]", so
                // getJSONObject(0) throws and the catch sets result to 1; a '+' in the reply
                // decodes to a space.
                JSONArray jsonObjs = new JSONArray("[" + URLDecoder.decode(json, "utf-8") + "]");
                // Later objects overwrite earlier ones: {"result":"success"},{"result":"fail"}
                // leaves result at 1.
                for (int i = 0; i < jsonObjs.length(); i++) {
                    JSONObject jsonData = jsonObjs.getJSONObject(i);
                    if (jsonData.has("result")) {
                        if (jsonData.getString("result").equals("success")) {
                            result = 0;
                        } else {
                            result = 1;
                        }
                    }

                    if (jsonData.has("data")) {
                        data = jsonData.getString("data");
                    }
                    if (jsonData.has("errorCode")) {
                        // A non-numeric errorCode throws here; fields already copied, such as
                        // data, keep their values while the catch marks the result failed.
                        code = jsonData.getInt("errorCode");
                    }
                    if (jsonData.has("errorMsg")) {
                        msg = jsonData.getString("errorMsg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = 1;
            }
        }
    }

    public boolean isConsult() {
        return consult;
    }

    public void setConsult(boolean consult) {
        this.consult = consult;
    }

    public void setErrorCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return msg;
    }

    public boolean isPage() {
        return page;
    }

    public void setPage(boolean page) {
        this.page = page;
    }

    public String getSingleData() {
        return singleData;
    }

    public void setSingleData(String singleData) {
        this.singleData = singleData;
    }

    public int getErrorCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setErrorMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only result decides this, not the error code; a parsed reply without a result field counts as
     * success.
     */
    public boolean isSuccess() {
        if (0 == result) {
            return true;
        } else {
            return false;
        }
    }
}
