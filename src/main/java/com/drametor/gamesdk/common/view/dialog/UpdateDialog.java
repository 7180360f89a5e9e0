package com.drametor.gamesdk.common.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.drametor.gamesdk.common.bean.GameConfigResult;

public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void show(GameConfigResult gameConfigResult) {
        show();
    }
}
