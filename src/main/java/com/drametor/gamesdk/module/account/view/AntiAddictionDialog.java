package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;

public class AntiAddictionDialog extends Dialog {
    public AntiAddictionDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }
}
