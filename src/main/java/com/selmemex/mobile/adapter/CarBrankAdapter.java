/*
 * Adapter that shows each CarBrank's model name in one TextView. It reuses the row view it is
 * given and inflates adapter_itme_car_brank only when none is passed in.
 */
package com.selmemex.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.adapter.base.MyBaseAdapter;
import com.selmemex.mobile.domain.CarBrank;

/**
 * 车辆型号adapter
 */
public class CarBrankAdapter extends MyBaseAdapter<CarBrank> {

	public CarBrankAdapter(Context context) {
		super(context);
	}

	@Override
	public View mygetView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, but the text is still set again for the new position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_itme_car_brank, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).getModelname());
		return convertView;
	}
}
