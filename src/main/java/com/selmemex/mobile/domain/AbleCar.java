/*
 * Wraps one list of CarInfo records; the setter keeps the caller's list itself, not a copy.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;
import java.util.List;

public class AbleCar implements Serializable {

    private List<CarInfo> listac;

    public List<CarInfo> getListac() {
        return listac;
    }

    public void setListac(List<CarInfo> listac) {
        this.listac = listac;
    }
}
