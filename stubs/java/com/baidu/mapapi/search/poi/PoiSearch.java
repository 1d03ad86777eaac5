/*
 * Stand-in for the Baidu map SDK's place search (the SDK and its server are not served). It
 * searches a small table of places instead of Baidu's map data: a place matches when it lies in
 * the city asked for and its name or address holds the keyword. The location stand-in names a
 * fix after the nearest place of the same table.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiSearch {
    public static final List<PoiInfo> PLACES = Arrays.asList(
            new PoiInfo("望京SOHO", "北京市朝阳区望京街10号", "北京市", 39.9965, 116.4806),
            new PoiInfo("三里屯太古里", "北京市朝阳区三里屯路19号", "北京市", 39.9339, 116.4551),
            new PoiInfo("中关村广场", "北京市海淀区中关村大街1号", "北京市", 39.9833, 116.3158),
            new PoiInfo("北京南站", "北京市丰台区永外大街车站路12号", "北京市", 39.8652, 116.3786),
            new PoiInfo("西单大悦城", "北京市西城区西单北大街131号", "北京市", 39.9109, 116.3736),
            new PoiInfo("陆家嘴中心", "上海市浦东新区陆家嘴环路1000号", "上海市", 31.2397, 121.4998),
            new PoiInfo("上海虹桥站", "上海市闵行区申贵路1500号", "上海市", 31.1942, 121.3201),
            new PoiInfo("天河城", "广州市天河区天河路208号", "广州市", 23.1322, 113.3226));

    private OnGetPoiSearchResultListener listener;

    public interface OnGetPoiSearchResultListener {
        void onGetPoiResult(List<PoiInfo> result);
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers the listener at once with the matching places, an empty list when none match.
     */
    public void searchInCity(String city, String keyword) {
        List<PoiInfo> result = new ArrayList<PoiInfo>();
        for (PoiInfo place : PLACES) {
            if (place.city.equals(city) && (place.name.contains(keyword) || place.address.contains(keyword))) {
                result.add(place);
            }
        }
        // Called before searchInCity returns; the SDK answers later, asynchronously.
        listener.onGetPoiResult(result);
    }

    public void destroy() {
        listener = null;
    }
}
