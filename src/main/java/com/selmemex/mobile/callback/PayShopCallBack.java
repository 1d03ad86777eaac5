/*
 * Callback reporting the chosen payment option as an int position.
 */
package com.selmemex.mobile.callback;

/**
 * 支付方式选择监听
 */
public interface PayShopCallBack {

    public void selectPayShop(int pos);
}
