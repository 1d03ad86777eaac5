/*
 * Pay-button callback passing a row position with order number, title and type.
 */
package com.selmemex.mobile.callback;

/**
 * 支付按钮点击回调
 */
public interface OnClickPayButtonCallBack {

    public void onClickPayButtonListener(int position, String orderNumber, String orderTitle, int orderType);

}
