package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;

public class AnnouncementDialog extends Dialog {
    public AnnouncementDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }
}
