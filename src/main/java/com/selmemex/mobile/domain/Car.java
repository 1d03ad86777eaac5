/*
 * Groups the car lists and a few top-level values for one record: two lists of CarInfo, one list
 * of CarListInfo, plus infolicense, tcmwholename and carId as text. Setters store the caller's
 * list reference itself, so later changes to that list show through this object.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆信息列表
 *
 */
public class Car implements Serializable {
    /**
     * listRenterOrder and listac share the element type CarInfo but are separate lists; each stays
     * null until its setter runs.
     */
    private List<CarInfo> listRenterOrder;
    private List<CarInfo> listac;
    private List<CarListInfo> listp2p;
    private String infolicense;
    private String tcmwholename;
    private String carId;

    public List<CarInfo> getListac() {
        return listac;
    }

    public void setListac(List<CarInfo> listac) {
        this.listac = listac;
    }

    public List<CarListInfo> getListp2p() {
        return listp2p;
    }

    public void setListp2p(List<CarListInfo> listp2p) {
        this.listp2p = listp2p;
    }

    public String getInfolicense() {
        return infolicense;
    }

    public void setInfolicense(String infolicense) {
        this.infolicense = infolicense;
    }

    public String getTcmwholename() {
        return tcmwholename;
    }

    public void setTcmwholename(String tcmwholename) {
        this.tcmwholename = tcmwholename;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public List<CarInfo> getListRenterOrder() {
        return listRenterOrder;
    }

    public void setListRenterOrder(List<CarInfo> listRenterOrder) {
        this.listRenterOrder = listRenterOrder;
    }
}
