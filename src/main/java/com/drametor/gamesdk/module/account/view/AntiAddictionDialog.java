/*
 * Blocking notice with one exit button. Pressing the button dismisses the dialog and asks the
 * account listener to quit.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

/**
 * 防沉迷：未成年人游戏时间用完，不能关闭，只能退出
 */
public class AntiAddictionDialog extends Dialog {
    private final Activity mActivity;

    public AntiAddictionDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
    }

    /**
     * accountListener may be null; in that case the exit button only closes the dialog.
     */
    public void show(String msg, final AccountListener<String> accountListener) {
        setContentView(MappingDerUtil.getResource(mActivity, "layout", "yw_anti_addiction_dialog"));
        View view = getWindow().getDecorView();
        ((TextView) view.findViewById(MappingDerUtil.getResource(mActivity, "id", "tv_anti_addiction_msg"))).setText(msg);
        view.findViewById(MappingDerUtil.getResource(mActivity, "id", "btn_anti_addiction_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (accountListener != null) {
                    accountListener.quit();
                }
            }
        });
        // Not cancelable, so neither Back nor a touch outside closes it, and the exit button is
        // the way out. The pool registration uses the class simple name as its key, as the
        // announcement dialog does.
        setCancelable(false);
        DialogManagePool.getInstance().put(AntiAddictionDialog.class.getSimpleName(), this);
        show();
    }
}
