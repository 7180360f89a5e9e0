package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;

public class AutomaticLoginDialog extends Dialog {
    public AutomaticLoginDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }
}
