package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * 悬浮球详情
 */
public class FloatViewDetailedPopupWindow extends PopupWindow {
    private final Activity mActivity;

    public FloatViewDetailedPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void show() {
    }
}
