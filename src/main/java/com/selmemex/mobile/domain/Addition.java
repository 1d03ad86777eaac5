/*
 * Holds one extra contact person as five text fields with plain getters and setters; four start
 * null, while the sex field starts as the string "0".
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

/**
 * 附加联系人信息对象
 *
 */
public class Addition implements Serializable {

    //姓名
    private String preparedUserName;

    //性别
    private String preparedUserSex = "0";

    //地址
    private String preparedUserAddress;

    //关系
    private String preparedUserRelation;

    //手机
    private String preparedUserMobile;

    public String getPreparedUserName() {
        return preparedUserName;
    }

    public void setPreparedUserName(String preparedUserName) {
        this.preparedUserName = preparedUserName;
    }

    /**
     * A new object returns "0" here, not null, so code that tests for a missing value with null
     * sees the default instead.
     */
    public String getPreparedUserSex() {
        return preparedUserSex;
    }

    /**
     * Passing null replaces the "0" default; the setter does no check.
     */
    public void setPreparedUserSex(String preparedUserSex) {
        this.preparedUserSex = preparedUserSex;
    }

    public String getPreparedUserAddress() {
        return preparedUserAddress;
    }

    public void setPreparedUserAddress(String preparedUserAddress) {
        this.preparedUserAddress = preparedUserAddress;
    }

    public String getPreparedUserRelation() {
        return preparedUserRelation;
    }

    public void setPreparedUserRelation(String preparedUserRelation) {
        this.preparedUserRelation = preparedUserRelation;
    }

    public String getPreparedUserMobile() {
        return preparedUserMobile;
    }

    public void setPreparedUserMobile(String preparedUserMobile) {
        this.preparedUserMobile = preparedUserMobile;
    }
}
