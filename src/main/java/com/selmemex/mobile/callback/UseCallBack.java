/*
 * Passes six shop text values via selectPayShop, named like PayShopCallBack's method but with
 * different parameters.
 */
package com.selmemex.mobile.callback;

/**
 * 门店选择回调
 *
 */
public interface UseCallBack {

    public void selectPayShop(String shopId, String shopName, String shopAddress,
                              String shopPhone,
                              String shopCode,
                              String shopCity);

}
