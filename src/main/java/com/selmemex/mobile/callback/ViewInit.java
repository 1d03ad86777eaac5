/*
 * Three page setup methods, each declared to throw a checked Exception.
 */
package com.selmemex.mobile.callback;

/**
 * 页面initView 接口
 */
public interface ViewInit {

    public void initView() throws Exception;

    public void initListener() throws Exception;

    public void initData() throws Exception;


}
