package com.selmemex.mobile.callback;

/**
 * 单个点击回调接口
 */
public interface OnClickCallBack {

    /**
     * 点击回调
     */
    public void onClickView(int position);
}
