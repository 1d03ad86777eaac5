/*
 * ListView with a pull-down header. While the list is at its top, moving the finger changes the
 * height of the header's content view, and releasing past 60 dp starts a refresh. A refresh locks
 * the header open and blocks further pulling until stopRefresh is called. loadMore and
 * stopLoadMore show and hide a plain loading footer, and subclasses can supply their own header
 * layout and switch pulling off.
 */
package com.selmemex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selmemex.mobile.R;

/**
 * 下拉刷新的ListView；头部固定为第0行，下拉超过60dp松开时刷新
 */
public class XListView extends ListView {
    private final View headerContent;
    private final TextView headerHint;
    private final View headerProgress;
    private final TextView footerView;
    /**
     * 60 dp in pixels, e.g. 180 at density 3.
     */
    private final int refreshHeight;
    private IXListViewListener listener;
    private float lastY;
    private boolean refreshing;
    private boolean pullRefresh = true;

    public interface IXListViewListener {
        void onRefresh();
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.xlistview_header, R.id.xlistview_header_content,
                R.id.xlistview_header_hint_textview, R.id.xlistview_header_progressbar);
    }

    /**
     * 使用其他头部布局：contentId 的高度随下拉变化
     */
    protected XListView(Context context, AttributeSet attrs, int headerLayout, int contentId, int hintId, int progressId) {
        super(context, attrs);
        // Inflated without a parent, so contentId must name a view inside the layout, not its
        // root, to have the layout params that headerHeight reads.
        View header = LayoutInflater.from(context).inflate(headerLayout, null);
        headerContent = header.findViewById(contentId);
        headerHint = (TextView) header.findViewById(hintId);
        headerProgress = header.findViewById(progressId);
        // Added as a non-selectable header, so it stays at position 0 and does not act as a list
        // item.
        addHeaderView(header, null, false);
        footerView = new TextView(context);
        footerView.setText("加载中...");
        footerView.setGravity(Gravity.CENTER);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    protected void setPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // lastY moves on every event, so deltaY is only the step since the previous event.
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // Pulls only at the top of the list; once the header is open, upward moves shrink it
            // too. Consuming the event keeps the list from scrolling meanwhile.
            if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
                // Half the finger travel: moving 40 px grows the header by 20.
                setHeaderHeight(headerHeight() + (int) (deltaY / 2));
                headerHint.setText(headerHeight() > refreshHeight ? "松开刷新数据" : "下拉刷新");
                return true;
            }
            break;
        // Any other action, e.g. up or cancel, either starts a refresh past the threshold or snaps
        // the header shut.
        default:
            if (!refreshing && headerHeight() > refreshHeight) {
                refreshing = true;
                setHeaderHeight(refreshHeight);
                headerHint.setText("正在刷新...");
                headerProgress.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onRefresh();
                }
            } else if (!refreshing) {
                setHeaderHeight(0);
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
        headerProgress.setVisibility(View.GONE);
        headerHint.setText("下拉刷新");
    }

    /**
     * 显示底部加载中
     */
    public void loadMore() {
        // Skips adding when any footer is present, so repeated calls add it only once.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
    }

    public void stopLoadMore() {
        removeFooterView(footerView);
    }

    private int headerHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so pushing up never makes the height negative.
        headerContent.getLayoutParams().height = Math.max(height, 0);
        headerContent.requestLayout();
    }
}
