/*
 * Callback that hands an int id and a Dialog instance to the receiver.
 */
package com.selmemex.mobile.callback;

import android.app.Dialog;

public interface DialogOnClick {

    public void onClickListener(int id,Dialog dialog);
}
