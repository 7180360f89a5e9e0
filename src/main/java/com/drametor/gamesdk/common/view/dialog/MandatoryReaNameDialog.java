package com.drametor.gamesdk.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.drametor.gamesdk.common.callback.ReaNameCallBack;

/**
 * 强制实名弹窗
 */
public class MandatoryReaNameDialog extends Dialog {
    private final Activity mActivity;

    public MandatoryReaNameDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        mActivity = activity;
    }

    /**
     * @param force 1 强制实名
     * @param type  login / pay
     */
    public void show(int force, String type, ReaNameCallBack reaNameCallBack) {
    }
}
