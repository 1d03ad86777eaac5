/*
 * Base for tab pages that implements the HTTP callbacks. Start does nothing, while error, success
 * and finish all hide the progress dialog of the hosting BasicActivity. Subclasses supply the
 * initView, initListener and initData steps that initViewFromXML runs.
 */
package com.selmemex.mobile.fragment.base;

import android.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.selmemex.mobile.MSystem;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.callback.ViewInit;
import com.selmemex.mobile.http.HttpActionHandle;

/**
 * 标签页的基类
 */
public abstract class BaseFragment extends Fragment implements ViewInit, HttpActionHandle {
    /** 页面根视图，只创建一次 */
    protected View rootView;

    /**
     * 依次初始化控件、监听和数据
     */
    public void initViewFromXML() {
        // An exception in any step is only printed, and the steps after it are skipped.
        try {
            initView();
            initListener();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用应用的上下文，页面已被切换时回来的结果也能提示
     */
    public void showToast(String text) {
        Toast.makeText(MSystem.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 进度框由所在的界面显示
     */
    public void showProgress(int type) {
        ((BasicActivity) getActivity()).showProgress(type);
    }

    public void hideProgress() {
        // getActivity is null once the fragment is detached, e.g. when a reply lands after the
        // page is gone.
        if (getActivity() != null) {
            ((BasicActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void handleActionStart(String actionName, Object object) {
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        hideProgress();
    }

    @Override
    public void handleActionError(String actionName, Object... args) {
        hideProgress();
    }

    @Override
    public void handleActionSuccess(String actionName, Object... args) {
        hideProgress();
    }
}
