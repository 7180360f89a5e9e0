/*
 * Application subclass that hands both startup stages to the shared init module, then registers
 * with the dialog pool the dialog classes it should track by name. Android calls attachBaseContext
 * before onCreate, so the init module receives the base context before its application-level setup
 * runs.
 */
package com.drametor.gamesdk.channel;

import android.app.Application;
import android.content.Context;

import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.view.dialog.MandatoryReaNameDialog;
import com.drametor.gamesdk.common.view.dialog.ScreenshotShowDialog;
import com.drametor.gamesdk.common.view.dialog.UpdateDialog;
import com.drametor.gamesdk.module.account.view.AnnouncementDialog;
import com.drametor.gamesdk.module.account.view.AntiAddictionDialog;
import com.drametor.gamesdk.module.account.view.AutomaticLoginDialog;
import com.drametor.gamesdk.module.account.view.LoginDialog;
import com.drametor.gamesdk.module.account.view.ModifyInformationDialog;
import com.drametor.gamesdk.module.init.InitModule;

/**
 * 渠道通道Application
 */
public class ChannelApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //init
        InitModule.getInstance().attachBaseContext(this,base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("ChannelApplication onCreate");
        //init
        InitModule.getInstance().initApplication(this,getApplicationContext());

        // Keys are the simple class names of the eight dialog types, so renaming any of these
        // classes changes the key the pool receives.
        String[] keys = {UpdateDialog.class.getSimpleName(),
                AutomaticLoginDialog.class.getSimpleName(),
                LoginDialog.class.getSimpleName(),
                ScreenshotShowDialog.class.getSimpleName(),
                ModifyInformationDialog.class.getSimpleName(),
                MandatoryReaNameDialog.class.getSimpleName(),
                AntiAddictionDialog.class.getSimpleName(),
                AnnouncementDialog.class.getSimpleName(),
        };
        DialogManagePool.getInstance().setKey(keys);
    }
}
