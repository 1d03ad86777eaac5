/*
 * Binds the home page's hot-item records (CarInfo2) to rows of item_carinfo2 and copies seven
 * fields of each record into seven text views. Views are inflated once per row and reused through
 * a ViewHolder kept in the view tag. The record list and the inflater are inherited from
 * MyBaseAdapter.
 */
package com.selmemex.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.adapter.base.MyBaseAdapter;
import com.selmemex.mobile.domain.CarInfo2;

/**
 * 首页热点信息adapter
 *
 */
public class IndexAdapter extends MyBaseAdapter<CarInfo2> {
	
	public IndexAdapter (Context context) {
		super(context);
	}

@Override
public View mygetView(int position, View convertView, ViewGroup parent) {

	ViewHolder holder = null;
	// A null convertView means there is no row to reuse, so a new one is inflated and its holder
	// is stored in the tag for later calls.
	if (convertView == null) {
		convertView = inflater.inflate(R.layout.item_carinfo2, null);
		holder = new ViewHolder(convertView);
		convertView.setTag(holder);
	}else{
		holder = (ViewHolder) convertView.getTag();
	}
	
	CarInfo2 item = list.get(position);
	holder.tv_title.setText(item.getTitle());
	holder.tv_name.setText(item.getName());
	holder.tv_count.setText(item.getCount());
	holder.tv_year.setText(item.getYear());
	holder.tv_price.setText(item.getPrice());
	holder.tv_commany.setText(item.getCommany());
	holder.tv_level.setText(item.getLevel());
	
	return convertView;
}

class ViewHolder {
	TextView tv_title;
	TextView tv_name;
	TextView tv_count;
	TextView tv_year;
	TextView tv_price;
	TextView tv_commany;
	TextView tv_level;
	
	public ViewHolder (View v) {
		this.tv_title = (TextView) v.findViewById(R.id.tv_title);
		this.tv_name = (TextView) v.findViewById(R.id.tv_name);
		this.tv_count = (TextView) v.findViewById(R.id.tv_count);
		this.tv_year = (TextView) v.findViewById(R.id.tv_year);
		this.tv_price = (TextView) v.findViewById(R.id.tv_price);
		// The field tv_commany is bound to the view id tv_commpany.
		this.tv_commany = (TextView) v.findViewById(R.id.tv_commpany);
		this.tv_level = (TextView) v.findViewById(R.id.tv_level);
	}
}
}
