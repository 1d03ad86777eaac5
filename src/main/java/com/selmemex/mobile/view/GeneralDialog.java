/*
 * Message dialog with one OK button that is already showing when the constructor returns. With a
 * DialogOnClick, each click passes the view id and the dialog to it, and the dialog stays open
 * until the callback dismisses it. Without one, OK just closes the dialog.
 */
package com.selmemex.mobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.callback.DialogOnClick;

/**
 * 通用提示对话框，创建后立即显示；没有回调时点确定关闭
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {
    private DialogOnClick dialogOnClick;

    public GeneralDialog(Activity activity, DialogOnClick dialogOnClick, String message) {
        super(activity, R.style.dialog);
        this.dialogOnClick = dialogOnClick;
        setContentView(R.layout.dialog_content);
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        if (dialogOnClick != null) {
            dialogOnClick.onClickListener(v.getId(), this);
        } else {
            dismiss();
        }
    }
}
