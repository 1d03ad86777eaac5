/*
 * One message-center entry held as read-only strings; Serializable so it can be stored or passed
 * as a whole object.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

/**
 * 消息中心的一条消息
 */
public class Discover implements Serializable {
    private String id;
    private String title;
    private String msgUrl;//消息页面地址
    private String msgImgPath;//消息图片，服务器相对路径
    private String createDateTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public String getMsgImgPath() {
        return msgImgPath;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }
}
