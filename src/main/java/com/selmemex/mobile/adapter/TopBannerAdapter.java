/*
 * Pager adapter for a looping banner: it reports Integer.MAX_VALUE pages, gives each page its own
 * empty FrameLayout, and moves the banner view for position % size into a page when the page is
 * created or becomes primary. With few banners, one view serves several pages in turn. views must
 * be non-empty, or the modulo divides by zero.
 */
package com.selmemex.mobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 顶部轮播图adapter，页数很大以便左右循环滑动
 */
public class TopBannerAdapter extends PagerAdapter {
	private List<View> views;

	public TopBannerAdapter(Context context, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 每一页是自己的容器；只有一两张图时几页共用一张图，图放在当前页
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout page = new FrameLayout(container.getContext());
		container.addView(page);
		setPrimaryItem(container, position, page);
		return page;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Example with 3 banners: page 7 shows banner 1.
		View view = views.get(position % views.size());
		// 同一张图被另一页使用时，先从旧页移除
		if (view.getParent() != object) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			((ViewGroup) object).addView(view);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
