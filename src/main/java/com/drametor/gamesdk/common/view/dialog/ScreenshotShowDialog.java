package com.drametor.gamesdk.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;

public class ScreenshotShowDialog extends Dialog {
    public ScreenshotShowDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }
}
