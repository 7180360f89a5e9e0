package com.drametor.gamesdk.module.pay;

import android.app.Activity;

import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.interfaces.CallBackListener;

/**
 * 支付模块
 */
public class PayModule {
    private volatile static PayModule INSTANCE;
    private PayModuleListener mPayModuleListener;

    public static PayModule getInstance() {
        if (INSTANCE == null) {
            synchronized (PayModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PayModule();
                }
            }
        }
        return INSTANCE;
    }

    public void setPayModuleListener(PayModuleListener payModuleListener) {
        mPayModuleListener = payModuleListener;
    }

    public void createOrder(String token, PayOrderBean payOrderBean) {
    }

    public void showPayView(Activity activity, CreateOrderResult createOrderResult) {
    }

    public void loadCheckingOrder(String token, PayOrderBean payOrderBean, CallBackListener callBackListener) {
    }
}
