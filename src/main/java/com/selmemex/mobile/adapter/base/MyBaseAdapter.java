/*
 * Base list adapter that keeps its rows in an in-memory list and passes each getView call to the
 * subclass's mygetView. addData puts a page of rows at the front and addDataDown appends one.
 * Neither method notifies the view, so callers call notifyDataSetChanged afterwards.
 */
package com.selmemex.mobile.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类在 mygetView 中绑定一行
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> list = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract View mygetView(int position, View convertView, ViewGroup parent);

    /**
     * 添加到列表前面，clear 为 true 时替换全部
     */
    public void addData(List<T> data, boolean clear) {
        // Example: with list [c, d], addData([a, b], false) gives [a, b, c, d]; with clear true
        // and null data, the list becomes empty.
        if (clear) {
            list.clear();
        }
        if (data != null) {
            list.addAll(0, data);
        }
    }

    /**
     * 添加到列表后面，clear 为 true 时替换全部
     */
    public void addDataDown(List<T> data, boolean clear) {
        if (clear) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows are added at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mygetView(position, convertView, parent);
    }
}
