/*
 * Binds exact-search results to the item_carinfo layout by pairing two sources at the same
 * position: the order list inside the Car given to setData, and the CarInfo list inherited from
 * MyBaseAdapter. The order supplies the time range and a status label. The CarInfo supplies the
 * picture and the name. Both lists must hold an entry at every position that is drawn.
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
import com.selmemex.mobile.domain.Car;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.domain.CarListInfo;
import com.selmemex.mobile.util.ImageLoaderUtils;

/**
 * 精确查找adapter
 *
 */
public class ExactFindAdapter extends MyBaseAdapter<CarInfo> {
	private Context context;
	/**
	 * Must be set through setData before any row is drawn, because mygetView reads it without a
	 * null check.
	 */
	private Car car;

	public ExactFindAdapter (Context context) {
		super(context);
		this.context = context;
	}
	
	public void setData(Car car) {
		this.car = car;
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
	
	CarListInfo order = car.getListp2p().get(position);
	// Shows the order's two time values joined by "至" (to).
	holder.item_tv_palace.setText(order.getQcsj()+"至"+order.getHcsj());
	// Status codes "0" to "3" map to pending, in progress, completed and cancelled. Any other
	// value leaves the view's earlier text, which on a recycled row is that row's last status.
	if ("0".equals(order.getOrderState())) {
		holder.item_tv_order.setText("待处理");
	}else if ("1".equals(order.getOrderState())) {
		holder.item_tv_order.setText("进行中");
	}else if ("2".equals(order.getOrderState())) {
		holder.item_tv_order.setText("已完成");
	}else if ("3".equals(order.getOrderState())) {
		holder.item_tv_order.setText("已取消");
	}

	CarInfo item = list.get(position);
	ImageLoaderUtils.getinstance(context).getImage(holder.item_iv_pic,
			AppConfig.mInterface2 + item.getCarpic(), null,2);
	
	String[] carName = item.getTcmwholename().split("/");
	
	holder.item_tv_name.setText(carName[0]);
	// Price and distance are hidden on every bind, so rows from this adapter never show them.
	holder.item_tv_price.setVisibility(View.GONE);
	holder.item_tv_distance.setVisibility(View.GONE);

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
