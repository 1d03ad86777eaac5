/*
 * Adapter for a one-column list of ProvinceData names. It reuses recycled rows and inflates
 * item_hobby_list only when no row view is passed in.
 */
package com.selmemex.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.adapter.base.MyBaseAdapter;
import com.selmemex.mobile.domain.ProvinceData;

import java.util.List;

/**
 * 选择列表adapter（学历、行业）
 */
public class HobbyListAdapter extends MyBaseAdapter<ProvinceData> {

	public HobbyListAdapter(Context context) {
		super(context);
	}

	/**
	 * @param type 列表类别，各类别显示相同
	 */
	public void setData(List<ProvinceData> data, int type) {
		addDataDown(data, true);
		// Called after addDataDown so the attached list redraws with the new rows at once.
		notifyDataSetChanged();
	}

	@Override
	public View mygetView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hobby_list, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getName());
		return convertView;
	}
}
