/*
 * Click callback passing a position, an int type and a state string.
 */
package com.selmemex.mobile.callback;

public interface ShopTicketOnClickCallBack {

    /**
     * 点击回调
     */
    public void onClickView(int position, int type, String state);

}
