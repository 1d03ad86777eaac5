package com.selmemex.mobile.callback;

/**
 * 条目按钮点击回调
 */
public interface OnClickitemButtonCallBack {

    /**
     * 条目按钮点击回调
     */
    public void OnClickitemButtonListener(int position, String orderId);

}
