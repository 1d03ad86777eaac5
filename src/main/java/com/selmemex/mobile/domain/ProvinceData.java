/*
 * Immutable holder for one display name in a selection list.
 */
package com.selmemex.mobile.domain;

/**
 * 选择列表中的一项
 */
public class ProvinceData {
    private String name;

    public ProvinceData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
