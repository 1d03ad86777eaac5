/*
 * Serializable, read-only pair of pick-up and return dates from an order's detail, kept as
 * strings.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

/**
 * 订单详情中的用车时间
 */
public class OrderCarInfo implements Serializable {
    private String qcsj;//取车日期
    private String hcsj;//还车日期

    public String getQcsj() {
        return qcsj;
    }

    public String getHcsj() {
        return hcsj;
    }
}
