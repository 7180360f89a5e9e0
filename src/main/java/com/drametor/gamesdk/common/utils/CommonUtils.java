/*
 * Small device helpers for the SDK: screen orientation, a connectivity check, a real reachability
 * probe, a jump to the system app-details screen, and Map-to-JSON conversion. Each method is
 * static and keeps no state; only the reachability probe is asynchronous, reporting through a
 * callback from a task handed to ThreadPoolUtil.
 */
package com.drametor.gamesdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.drametor.gamesdk.common.callback.NetworkRealAvailableCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class CommonUtils {
    /**
     * 是否是横屏游戏
     *
     * @param context context
     * @return true：横屏       false：竖屏
     */
    public static boolean isHorizontalScreen(Context context) {
        // Reads the current configuration, so the answer follows the orientation at call time;
        // portrait or undefined orientation both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null){
            // Reports true if any listed network is in the CONNECTED state; this reflects the
            // system's view only, not whether a remote host can be reached.
            NetworkInfo[] networkInfos = conManager.getAllNetworkInfo();
            if (networkInfos != null){
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED){
                        //当前有已经连接的网络
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void isNetworkRealAvailable(NetworkRealAvailableCallback callback){
        ThreadPoolUtil.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opening a stream to a public site checks actual internet reachability; any
                    // exception, including one thrown by onAvailable itself, lands in the catch
                    // and triggers onUnavailable, so a callback may see both calls.
                    URL url = new URL("https://www.baidu.com");
                    InputStream stream = url.openStream();
                    stream.close();
                    // A null callback is allowed; the probe still runs but reports nothing.
                    if (null != callback){
                        callback.onAvailable();
                    }
                } catch (Exception e) {
                    if (null != callback){
                        callback.onUnavailable();
                    }
                }
            }
        },0);
    }

    public static void jumpAppInfoActivity(Activity activity){
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // NEW_TASK lets the settings screen start in its own task, and the package: URI
            // selects this app's details page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" +activity.getPackageName()));
            activity.startActivity(intent);
        }catch (Exception e){
            // Failures such as no activity handling the settings action are shown to the user as a
            // toast instead of propagating.
            Toast.makeText(activity,"跳转应用信息界面失败",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }

    public static String map2Json(Map<String,Object> map){
        return new JSONObject(map).toString();
    }

}
