/*
 * Click callback that passes a position and its CheckBox widget to the receiver.
 */
package com.selmemex.mobile.callback;

import android.widget.CheckBox;

public interface OpenCardOnClickCallBack {

    /**
     * 点击回调
     */
    public void onClick(int position, CheckBox check);
}
