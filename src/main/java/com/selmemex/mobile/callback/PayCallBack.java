/*
 * Payment result callback; the Boolean argument is an object and may be null.
 */
package com.selmemex.mobile.callback;

/**
 * 支付回调
 */
public interface PayCallBack {

    public void payResult(Boolean b);
}
