/*
 * Stand-in for the Baidu location SDK's fix (the SDK is not served).
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCriteriaException = 62;

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String city;
    private final int locType;

    /**
     * Only this package can build a fix, and it stays fixed, unlike the SDK, whose BDLocation has
     * a public constructor and setters.
     */
    BDLocation(double latitude, double longitude, String addrStr, String city, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public int getLocType() {
        return locType;
    }
}
