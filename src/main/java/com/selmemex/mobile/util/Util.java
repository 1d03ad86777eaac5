/*
 * Helpers for phone-number checks, whitespace stripping and sizing a ListView nested in a
 * ScrollView.
 */
package com.selmemex.mobile.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.selmemex.mobile.MSystem;

/**
 * 工具方法
 */
public class Util {

    /**
     * 是否为 11 位大陆手机号
     */
    public static boolean isPhone(String phone) {
        // matches needs the whole string to fit: "13812345678" passes, while "12812345678" and "
        // 13812345678" fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 去掉所有空白字符，null 时为 ""
     */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }

    /**
     * 把 ScrollView 中的 ListView 设为所有行的高度
     */
    public static void getTotalHeightofListView(ListView listView, Adapter adapter) {
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Zero specs are UNSPECIFIED, so each row reports its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 100 px with a 2 px divider give 304; an empty adapter gives 0. The
        // ListView must already have layout params.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(MSystem.getContext());
    }
}
