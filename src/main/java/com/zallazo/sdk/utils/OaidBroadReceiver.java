/*
 * Listens for OAID result broadcasts through one lazily created singleton holding a single
 * BroadcastReceiver. register subscribes that receiver to the code action and the result action,
 * and each received intent goes to handleOaidResult. A code intent is only logged. Any other
 * action is treated as the identifier result: it triggers the analytics OAID report, logs the
 * identifiers, unregisters the receiver from the application context and then starts the ad log
 * SDK. Exceptions while registering, unregistering and handling are caught and logged, so none
 * reaches the caller.
 */
package com.zallazo.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.analytics.ODAgent;
import com.zallazo.sdk.plugin.OaidSDKCore;
import com.zallazo.sdk.plugin.OnlyAdLog;

public class OaidBroadReceiver {
    private static OaidBroadReceiver instance;

    private OaidBroadReceiver(){

    }

    public static OaidBroadReceiver getInstance(){
        if (instance == null){
            instance = new OaidBroadReceiver();
        }
        return instance;
    }

    /**
     * One receiver object is kept because unregisterReceiver must be given the same instance that
     * was registered.
     */
    private BroadcastReceiver oaidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleOaidResult(intent);
        }
    };

    public void register(Context context){
        try{
            IntentFilter filter = new IntentFilter();
            filter.addAction(OaidSDKCore.OAID_CODE_ACTION);
            filter.addAction(OaidSDKCore.OAID_ACTION);
            context.registerReceiver(oaidReceiver,filter);
            Log.e("oaid","register");
        }catch (Exception e){
            Log.e("oaid",e.toString());
            e.printStackTrace();
        }
    }

    public void unRegister(Context context){
        try{
            // Android throws IllegalArgumentException when the receiver is not registered, for
            // example on a second call; the catch only logs it.
            context.unregisterReceiver(oaidReceiver);
            Log.e("oaid","unRegister");
        }catch (Exception e){
            Log.e("oaid",e.toString());
            e.printStackTrace();
        }
    }

    private void handleOaidResult(Intent intent){
        if (intent == null)
            return;
        try{
            // With only two actions in the filter, everything else here is the result broadcast; a
            // null action throws and lands in the outer catch.
            if (intent.getAction().equals(OaidSDKCore.OAID_CODE_ACTION)) {
                // A missing code extra reads as 0.
                int msgCode = intent.getIntExtra(OaidSDKCore.MSG_CODE, 0);
                String msg = intent.getStringExtra(OaidSDKCore.MSG);
                Log.e("oaid","oaidReceiver msgCode:"+msgCode+"--msg:"+msg);
            } else {
                String oaid = intent.getStringExtra(OaidSDKCore.OAID);
                String vaid = intent.getStringExtra(OaidSDKCore.VAID);
                String aaid = intent.getStringExtra(OaidSDKCore.AAID);
                //上报oaid
                ODAgent.getInstance().submitAdInfoOaid();

                Log.e("oaid","oaidReceiver oaid:"+oaid+"\nvaid:"+vaid+"\naaid:"+aaid);

                try {
                    // Unregistering after the first result means later broadcasts are ignored; its
                    // own catch lets the ad SDK init below still run.
                    OaidBroadReceiver.getInstance().unRegister(OnlySDK.getInstance().getApplication());
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // Wrapped separately so an init failure is logged through the SDK logger
                    // instead of the outer handler.
                    OnlyAdLog.getInstance().initSdk();
                }catch (Exception e){
                    com.zallazo.sdk.log.Log.e("OnlySDK",e.toString());
                }
            }
        }catch (Exception e){
            Log.e("oaid",e.toString());
            e.printStackTrace();
        }
    }
}
