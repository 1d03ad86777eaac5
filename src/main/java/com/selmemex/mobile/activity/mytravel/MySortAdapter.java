/*
 * Adapter for rows grouped by first letter. Each row shows its name, and the letter header is
 * shown only on the first row of its group, which getPositionForSection finds.
 */
package com.selmemex.mobile.activity.mytravel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.adapter.base.MyBaseAdapter;

import java.util.List;

/**
 * 按首字母分组的品牌列表，每组第一行显示字母
 */
public class MySortAdapter extends MyBaseAdapter<UserModel> {
	/** 选中的行 */
	private int checked = -1;

	public MySortAdapter(Context context, List<UserModel> list) {
		super(context);
		addDataDown(list, true);
	}

	/**
	 * 该字母的第一行，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		// Linear scan run for every row drawn. Rows sharing a letter must be adjacent, or later
		// rows of that letter lose their header. firstLetter must not be empty.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFirstLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public void setChecked(int position) {
		checked = position;
	}

	@Override
	public View mygetView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city, null);
		}
		TextView letter = (TextView) convertView.findViewById(R.id.textView_item_firstletter);
		TextView name = (TextView) convertView.findViewById(R.id.textView_item_username);
		String firstLetter = list.get(position).getFirstLetter();
		letter.setText(firstLetter);
		// Example: letters A, A, B show headers on rows 0 and 2. Row 1 finds A at row 0, so its
		// header is hidden.
		boolean first = position == getPositionForSection(firstLetter.charAt(0));
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		name.setText(list.get(position).getUesrname());
		return convertView;
	}
}
