package com.selmemex.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.domain.ProvinceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表adapter（学历、行业）
 */
public class HobbyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ProvinceData> data = new ArrayList<ProvinceData>();

	public HobbyListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * @param type 列表类别，各类别显示相同
	 */
	public void setData(List<ProvinceData> data, int type) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hobby_list, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(data.get(position).getName());
		return convertView;
	}
}
