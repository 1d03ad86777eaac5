/*
 * Holds two public lists of CarBrank, listcx and listpp, with no accessors.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;
import java.util.List;

public class CarBrankData implements Serializable {
    public List<CarBrank> listcx;
    public List<CarBrank> listpp;
}
