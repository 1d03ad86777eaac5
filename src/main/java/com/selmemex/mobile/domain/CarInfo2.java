/*
 * Read-only holder for one hot car on the home page; nothing here sets the fields, and all of
 * them, count, year and price included, are strings.
 */
package com.selmemex.mobile.domain;

/**
 * 首页热点车辆信息
 */
public class CarInfo2 {
    private String title;
    private String name;
    private String count;
    private String year;
    private String price;
    private String commany;
    private String level;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getYear() {
        return year;
    }

    public String getPrice() {
        return price;
    }

    public String getCommany() {
        return commany;
    }

    public String getLevel() {
        return level;
    }
}
