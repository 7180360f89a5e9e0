/*
 * Holds one shared YYSDK instance that sets up plugin registration and statistics.
 * onAppAttachBaseContext registers MWStatistics plugins from classes found under a package name.
 * onApplicationInit stores the Application, and init hands it to YYStatistics, so
 * onApplicationInit must run before init.
 */
package com.drametor.mwsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.drametor.mwsdk.base.MWStatistics;
import com.drametor.mwsdk.base.ReportData;
import com.drametor.mwsdk.plugins.PluginFactory;
import com.drametor.mwsdk.plugins.YYStatistics;
import com.drametor.mwsdk.utils.ClassUtils;

public class YYSDK {
    private static final YYSDK yysdk=new YYSDK();
    private Context context;
    private Application application;

    private YYSDK(){}
    public static YYSDK getInstance(){
        return yysdk;
    }

    private void registerPlugin(Application application) {
        try {
            // Reflection, lookup and package errors are printed and swallowed, so a failed
            // registration does not stop startup.
            PluginFactory.registerPlugin(MWStatistics.class, ClassUtils.getFileNameByPackageName(application, "com.drametor.sdk.routers"));

        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void init(Context context, boolean isOpen, ReportData reportData, String... args){
        this.context=context;
        // Uses the application field, which stays null unless onApplicationInit ran first.
        YYStatistics.getInstance().init(application,isOpen,reportData,args);
    }

    public void onAppAttachBaseContext(Application application, Context context){
        registerPlugin(application);
    }

    public void onApplicationInit(final Application application, String... args) {
        this.application=application;
        YYStatistics.getInstance().onApplicationInit(application,args);
    }


}
