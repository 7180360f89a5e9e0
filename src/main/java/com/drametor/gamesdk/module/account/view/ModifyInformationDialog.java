package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;

public class ModifyInformationDialog extends Dialog {
    public ModifyInformationDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }
}
