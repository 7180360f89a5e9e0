package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;

public class LoginDialog extends Dialog {
    public LoginDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }
}
