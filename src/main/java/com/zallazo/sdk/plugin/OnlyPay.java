/*
 * Routes a game's pay request to the IPay plugin that init loads through PluginFactory, so init
 * must run before pay. When OnlySDK's isGetOrder is false, pay hands the PayParams straight to the
 * plugin. Otherwise an AsyncTask first fetches an OOrder from OnlyProxy off the main thread, then
 * copies its order id and extension onto the same PayParams before paying. A null order is
 * reported through OnlySDK.onResult with code 11, and no payment starts.
 */
package com.zallazo.sdk.plugin;

import android.os.AsyncTask;

import com.zallazo.sdk.IPay;
import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.PayParams;
import com.zallazo.sdk.base.PluginFactory;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.verify.OOrder;
import com.zallazo.sdk.verify.OnlyProxy;

import java.util.concurrent.Executors;

/**
 * Singleton facade over the IPay plugin, loaded as plugin type 2. With an order URL the order is
 * got from the Only server first; its order id and extension go on the PayParams.
 */
public class OnlyPay {

    private IPay payPlugin;

    private static OnlyPay instance;

    private OnlyPay() {

    }

    public static OnlyPay getInstance() {
        if (instance == null) {
            instance = new OnlyPay();
        }
        return instance;
    }

    public void init() {
        // If initPlugin returns null, payPlugin stays null and startPay logs the order instead of
        // paying it.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
    }

    public void pay(PayParams data) {
        if (!OnlySDK.getInstance().isGetOrder()) {
            startPay(data);
            return;
        }
        new OrderTask(data).executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void startPay(PayParams data) {
        if (payPlugin == null) {
            Log.e("OnlySDK", "no pay plugin, the order is not paid:" + data);
            return;
        }
        payPlugin.pay(data);
    }

    private class OrderTask extends AsyncTask<Void, Void, OOrder> {
        private final PayParams data;

        OrderTask(PayParams data) {
            this.data = data;
        }

        @Override
        protected OOrder doInBackground(Void... args) {
            return OnlyProxy.getOrder(data);
        }

        /**
         * onPostExecute runs on the main thread, so the plugin's pay is called there, after the
         * network fetch has finished.
         */
        @Override
        protected void onPostExecute(OOrder order) {
            if (order == null) {
                OnlySDK.getInstance().onResult(11, "get order failed");
                return;
            }
            data.setOrderID(order.getOrderID());
            data.setExtension(order.getExtension());
            startPay(data);
        }
    }
}
