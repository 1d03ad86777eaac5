/*
 * Single-method callback with no arguments and no return value.
 */
package com.selmemex.mobile.domain;

public interface LoadCallBack {
    void LoadCallBack();
}
