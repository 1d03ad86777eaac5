package com.selmemex.mobile.callback;

/**
 * 移动网络状态变化的回调
 */
public interface MobileNetworkCallBack {

    /**
     * 移动网络状态变化的回调
     */
    public void changeMobileNetworkCallBack(Boolean isMobile);

}
