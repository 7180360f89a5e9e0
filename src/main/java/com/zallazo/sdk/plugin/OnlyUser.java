/*
 * Wraps a user plugin loaded through PluginFactory behind a lazily created singleton and forwards
 * account calls such as login, logout, account switching, account center, extra data, exit, gift
 * codes and product queries to it. init must run before any other call: until then userPlugin is
 * null, every forwarding method returns without doing anything, and isSupport returns false. If
 * the factory yields no plugin, init falls back to SimpleDefaultUser so later calls still have a
 * target. The no-argument login may show an auto-login dialog instead, and submitExtraData also
 * feeds analytics when that is enabled.
 */
package com.zallazo.sdk.plugin;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;

import com.zallazo.sdk.IUser;
import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.UserExtraData;
import com.zallazo.sdk.activitys.XLoginActivity;
import com.zallazo.sdk.analytics.ODAgent;
import com.zallazo.sdk.base.PluginFactory;
import com.zallazo.sdk.fragments.AutoLoginDialog;
import com.zallazo.sdk.impl.SimpleDefaultUser;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.utils.XGUtils;

public class OnlyUser {
    private IUser userPlugin;

    private OnlyUser(){

    }

    public void init(){
        // A null result means no plugin of this type was produced, which selects the fallback
        // below.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        if(userPlugin == null) {
            Log.d("OnlySDK","构造方法出错，进入simple模式");
            userPlugin = new SimpleDefaultUser();
        }
    }

    private static OnlyUser instance;

    public static OnlyUser getInstance(){
        // Created on first use; getInstance does not call init, so the caller has to call it
        // separately.
        if (instance == null){
            instance = new OnlyUser();
        }
        return instance;
    }

    public boolean isSupport(String method){
        if(userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    public void login(){
        if(userPlugin == null) {
            return;
        }
        //本地开关(XBAND)打开时显示自动登录对话框
        if (XGUtils.getBoolean(OnlySDK.getInstance().getContext(),"XBAND",false)){
            AutoLoginDialog dialog = new AutoLoginDialog();
            dialog.setChangeAccountListener(new AutoLoginDialog.ChangeAccountListener() {
                @Override
                public void onChangeAccount() {
                    // Choosing another account opens XLoginActivity from the SDK context rather
                    // than going through the plugin login.
                    Context context = OnlySDK.getInstance().getContext();
                    context.startActivity(new Intent(context, XLoginActivity.class));
                }
            });
            FragmentManager fm = OnlySDK.getInstance().getContext().getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog,"AutoLoginDialog");
            // commitAllowingStateLoss lets the dialog be added even after the host's state was
            // saved, at the cost of the dialog not being restored.
            ft.commitAllowingStateLoss();
        }else {
            userPlugin.login();
        }
    }

    public void login(String customData){
        if(userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(customData);
    }

    public void switchLogin(){
        if(userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    public void showAccountCenter(){
        if(userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }


    public void logout(){
        if(userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    public void submitExtraData(UserExtraData extraData) {
        if(userPlugin == null) {
            return;
        }

        // The analytics copy is sent before the plugin sees the data; when analytics is off only
        // the plugin receives it.
        if(OnlySDK.getInstance().isUseOnlyAnalytics()) {
            ODAgent.getInstance().submitUserInfo(OnlySDK.getInstance().getContext(), extraData);
        }

        userPlugin.submitExtraData(extraData);
    }

    public void exit(){
        if(userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }

    public void postGiftCode(String code) {
        if(userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(code);
    }

    public void queryProducts() {
        if(userPlugin == null) {
            return;
        }
        userPlugin.queryProducts();
    }
}
