/*
 * Callbacks for one named request; HttpRequestProvider calls start first, error for a failed
 * result, then finish.
 */
package com.selmemex.mobile.http;

/**
 * 网络请求的回调；错误时 args 为 (错误码, 错误信息)
 */
public interface HttpActionHandle {

    void handleActionStart(String actionName, Object object);

    void handleActionFinish(String actionName, Object object);

    void handleActionError(String actionName, Object... args);

    void handleActionSuccess(String actionName, Object... args);
}
