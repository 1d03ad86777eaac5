package com.selmemex.mobile.callback;

/**
 * 滑动到底部回调
 */
public interface OnScrollCallBack {

    /**
     * 滑动到底部回调
     */
    public void onScrollBottomCallBack();


}
