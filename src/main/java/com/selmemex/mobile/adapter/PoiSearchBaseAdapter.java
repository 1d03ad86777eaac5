/*
 * Shows Baidu map POI search results as rows of name and address. A marker view appears only on
 * the row whose index equals the public position field. The list can be given to the constructor,
 * replaced by setData or emptied by clear, and the adapter keeps the caller's list object rather
 * than copying it. Rows are inflated from list_item_search and reused through a ViewHolder kept in
 * the view tag.
 */
package com.selmemex.mobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.selmemex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchBaseAdapter extends BaseAdapter {
	/**
	 * Public and replaced as a whole by setData, so outside code can read or change the list
	 * directly.
	 */
	public List<PoiInfo> searchList = new ArrayList<PoiInfo>();
	ViewHolder holder = null;
	/**
	 * Index of the marked row, 0 by default. Changing it has no effect on screen until the list is
	 * redrawn, for example after notifyDataSetChanged.
	 */
	public int position = 0;

	private LayoutInflater mInflater;

	public PoiSearchBaseAdapter(Activity context) {

		mInflater = LayoutInflater.from(context);

	}

	public PoiSearchBaseAdapter(Activity context,
			List<PoiInfo> searchList) {
		super();
		this.searchList = searchList;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Empties the list in place, so a list passed to the constructor or setData is cleared too.
	 */
	public void clear() {
		this.searchList.clear();
		notifyDataSetInvalidated();
	}

	public void setData(List<PoiInfo> searchList) {
		this.searchList = searchList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.searchList.size();
	}

	public List<PoiInfo> getData() {

		return this.searchList;
	}

	/**
	 * Always returns null, so callers must read rows from getData by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	// 创建View方法
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView != null && convertView.getTag() != null) {
			this.holder = ((ViewHolder) convertView.getTag());
		} else {
			this.holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_search,
					null);
			this.holder.name = ((TextView) convertView.findViewById(R.id.name));
			this.holder.address = ((TextView) convertView
					.findViewById(R.id.address));
			this.holder.right_view = convertView.findViewById(R.id.right_view);
			convertView.setTag(this.holder);
		}

		// Only the row at the marked index shows right_view. Visibility is set on every bind
		// because a recycled row still carries its last state.
		if (position == this.position) {
			this.holder.right_view.setVisibility(View.VISIBLE);
		} else {
			this.holder.right_view.setVisibility(View.GONE);
		}

		this.holder.name
				.setText(this.searchList.get(position).name);
		this.holder.address.setText(this.searchList.get(position)
				.address);

		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public TextView del;
		public TextView address;
		public View right_view;		
	}
}
