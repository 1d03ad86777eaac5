/*
 * Binds bookable-car records to rows of the item_carinfo layout. Each row shows the car picture,
 * the first part of its name, its location and a daily price. Row views are reused through a
 * ViewHolder kept in the view tag, so the findViewById lookups happen once per inflated row. The
 * record list and the inflater are inherited from MyBaseAdapter.
 */
package com.selmemex.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.R;
import com.selmemex.mobile.adapter.base.MyBaseAdapter;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.util.ImageLoaderUtils;

/**
 * 可预约车adapter
 *
 */
public class AbleCarAdapter extends MyBaseAdapter<CarInfo> {
	/**
	 * Kept for ImageLoaderUtils, which needs a context to load the row pictures.
	 */
	private Context context;


	public AbleCarAdapter (Context context) {
		super(context);
		this.context = context;
	}

@Override
public View mygetView(int position, View convertView, ViewGroup parent) {

	ViewHolder holder = null;
	if (convertView == null) {
		convertView = inflater.inflate(R.layout.item_carinfo, null);
		holder = new ViewHolder(convertView);
		convertView.setTag(holder);
	}else{
		holder = (ViewHolder) convertView.getTag();
	}

	CarInfo item = list.get(position);
	// The picture URL is AppConfig.mInterface2 followed by the record's carpic path.
	ImageLoaderUtils.getinstance(context).getImage(holder.item_iv_pic,
			AppConfig.mInterface2 + item.getCarpic(), null,2);
	
	// Only the part before the first slash is shown, so "A/B/C" gives "A"; a name with no slash is
	// shown whole.
	String[] carName = item.getTcmwholename().split("/");
	
	holder.item_tv_name.setText(carName[0]);
	holder.item_tv_palace.setText(item.getPayLocation());
	holder.item_tv_order.setText("接单  12%   收藏45");
	// The rent price is preferred, and the per-day rent is used only when the rent price is null.
	if (item.getRentPrice() != null) {
		holder.item_tv_price.setText("￥"+item.getRentPrice()+"/日均");
	}else{
		holder.item_tv_price.setText("￥"+item.getCarDayRent()+"/日均");
	}
	holder.item_tv_distance.setText("0.1KM");
	
	return convertView;
}

class ViewHolder {
	ImageView item_iv_pic;
	TextView item_tv_name;
	TextView item_tv_palace;
	TextView item_tv_order;
	TextView item_tv_price;
	TextView item_tv_distance;
	
	public ViewHolder (View v) {
		this.item_iv_pic = (ImageView) v.findViewById(R.id.item_iv_pic);
		this.item_tv_name = (TextView) v.findViewById(R.id.item_tv_name);
		this.item_tv_palace = (TextView) v.findViewById(R.id.item_tv_palace);
		this.item_tv_order = (TextView) v.findViewById(R.id.item_tv_order);
		this.item_tv_price = (TextView) v.findViewById(R.id.item_tv_price);
		this.item_tv_distance = (TextView) v.findViewById(R.id.item_tv_distance);
	}
}
}
