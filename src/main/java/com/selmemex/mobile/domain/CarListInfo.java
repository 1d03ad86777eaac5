/*
 * One order row held as read-only strings; Serializable lets it be written with Java
 * serialization, as FileHelper.saveEntity does.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

/**
 * 订单列表中的一个订单
 */
public class CarListInfo implements Serializable {
    private String id;//订单ID
    private String qcsj;//取车日期
    private String hcsj;//还车日期
    private String orderState;//订单状态
    private String carNumber;//车牌号

    public String getId() {
        return id;
    }

    public String getQcsj() {
        return qcsj;
    }

    public String getHcsj() {
        return hcsj;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getCarNumber() {
        return carNumber;
    }
}
