package com.selmemex.mobile.domain;

/**
 * ListView下面的上拉加载的底部加载条状态
 */
public interface LoadState {

	/** 加载进度条隐藏,显示"加载更多" */
	public int LOADSTATE_IDLE = 0;
	/** 加载进度条显示,正在加载中 */
	public int LOADSTATE_LOADING = 1;
	
}
