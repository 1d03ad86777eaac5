/*
 * XListView with its own header layout and a tap-to-load footer; it reports both actions to one
 * onRefreshAndLoadMoreListener. Pulling and the footer start off and are turned on by
 * setRefreshableAndLoadMoreable. completeRefresh and completeLoadMore reset the header and the
 * footer text after each load.
 */
package com.selmemex.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.view.XListView;

/**
 * 可下拉刷新、点击底部加载更多的ListView；刷新头部固定为第0行
 */
public class DragListView extends XListView {
    private final View footer;
    private final TextView footerText;
    private onRefreshAndLoadMoreListener listener;

    public interface onRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.customview_draglistview_refresh_headview, R.id.head_contentLayout,
                R.id.headview_refreshtext, R.id.headview_progressbar);
        setPullRefresh(false);
        footer = LayoutInflater.from(context).inflate(R.layout.customview_draglistview_refresh_footview, null);
        footerText = (TextView) footer.findViewById(R.id.footview_text);
        // The footer's own click listener shows the loading text, then asks the listener for more;
        // completeLoadMore restores the prompt.
        footer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                footerText.setText("加载中...");
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        // Forwards the base class's release-to-refresh to this class's listener, which may still
        // be unset.
        setXListViewListener(new IXListViewListener() {
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setRefreshableAndLoadMoreable(boolean refreshable, boolean loadMoreable) {
        setPullRefresh(refreshable);
        if (!loadMoreable) {
            removeFooterView(footer);
        } else if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
    }

    public void setOnRefreshAndLoadMoreListener(onRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    public void completeRefresh() {
        stopRefresh();
    }

    public void completeLoadMore() {
        footerText.setText("点击加载更多");
    }
}
