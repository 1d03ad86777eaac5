/*
 * Feeds a list of Discover entries to a list view, and each row shows a banner image, a title and
 * a creation time. The list starts empty and is replaced whole by setData. Rows are inflated from
 * discover_item and reused through a ViewHolder stored in the view tag. The banner height comes
 * from the device width passed to the constructor, and one LayoutParams object is shared by every
 * row's image.
 */
package com.selmemex.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.R;
import com.selmemex.mobile.domain.Discover;
import com.selmemex.mobile.util.ImageLoaderUtils;
import com.selmemex.mobile.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListAdapter extends BaseAdapter {
    private Context context;
    private List<Discover> data = new ArrayList<Discover>();
    /**
     * Width supplied by the caller; the banner height is 0.32 of it.
     */
    private int deviceWidth;
    private LinearLayout.LayoutParams logo_imageview_layoutParams;
    
    public DiscoverListAdapter(Context context, int deviceWidth) {
        this.context = context;
        this.deviceWidth = deviceWidth;
    }

    /**
     * A null list is ignored and the previous data is kept, but the view is still told to refresh.
     */
    public void setData(List<Discover> recordList) {
        if (recordList != null) {
            data = recordList;
        }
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
    
    /**
     * A single holder field is reused by every getView call and holds only the holder of the row
     * currently being bound.
     */
    ViewHolder holder = null;
    private class ViewHolder {
        public ImageView logo_imageview;
        public TextView title_textview;
        public TextView desc_textview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view without a tag is treated like a missing one and is inflated afresh.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = Util.getLayoutInflater()
                    .inflate(R.layout.discover_item, null);

            holder = new ViewHolder();
            // find view
            holder.title_textview = (TextView) convertView
                    .findViewById(R.id.title_textview);
            holder.desc_textview = (TextView) convertView
                    .findViewById(R.id.desc_textview);
            holder.logo_imageview = (ImageView) convertView
                    .findViewById(R.id.logo_imageview);

            // Created once and then shared. For a width of 1080 the height is (int)(1080 * 0.32) =
            // 345, because the cast drops the fraction.
            if (logo_imageview_layoutParams == null) {
                logo_imageview_layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (deviceWidth * 0.32));
            }
            holder.logo_imageview.setLayoutParams(logo_imageview_layoutParams);
            convertView.setTag(holder);
        }
        Discover discover = data.get(position);
        // The image URL is AppConfig.mInterface plus the entry's image path.
        ImageLoaderUtils.getinstance(context).getImage(holder.logo_imageview, AppConfig.mInterface + discover.getMsgImgPath() ,null,1);
        holder.title_textview.setText(discover.getTitle());
        holder.desc_textview.setText(discover.getCreateDateTime());
        
        return convertView;
    }
}
