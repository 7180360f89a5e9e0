/*
 * Process-wide holder of the pending payment: it keeps the activity and game pay callback from
 * init, the order bean, and the real-name dialog. realCreateOrder stores the bean and asks the
 * server for an order behind a loading dialog. checkRealNamePay decides whether that request
 * happens directly or after a real-name prompt. checkPayStatus, called on resume, asks the server
 * for the stored order's status once each time the pay-status flag is set. The bean is the shared
 * state, and the channel clears it when a flow ends.
 */
package com.drametor.gamesdk.channel.sdk;

import android.app.Activity;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.ReaNameCallBack;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.common.view.dialog.MandatoryReaNameDialog;
import com.drametor.gamesdk.module.pay.PayModule;
import com.drametor.ywsdk.callback.PayStatusCallBack;

public class YwXsChannelSDKPay {
    //单例
    private volatile static YwXsChannelSDKPay INSTANCE;
    private Activity mActivity;
    private MandatoryReaNameDialog mMandatoryReaNameDialog;
    private PayOrderBean mPayOrderBean;
    //支付回调
    private PayStatusCallBack mProjectPayStatusCallBack;

    /**
     * 单例
     */
    public static YwXsChannelSDKPay getInstance() {
        // Same volatile, double-checked lazy creation as BaseChannelInit.
        if (INSTANCE == null) {
            synchronized (YwXsChannelSDKPay.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YwXsChannelSDKPay();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param activity          activity
     * @param payStatusCallBack 项目的支付回调
     */
    public void init(Activity activity, PayStatusCallBack payStatusCallBack) {
        this.mActivity = activity;
        this.mProjectPayStatusCallBack = payStatusCallBack;
    }

    /**
     * 检测支付状态
     */
    public void checkPayStatus() {
        // With no stored order there is nothing to check. The flag is cleared after the request,
        // so repeated resumes do not query again until the flag is set anew.
        if (mPayOrderBean == null) {
            return;
        }
        if (MemoryCache.getInstance().isPayStatus()) {
            PayModule.getInstance().loadCheckingOrder(SharePreferencesCache.getToken(), mPayOrderBean, null);
            MemoryCache.getInstance().setPayStatus(false);
        }
    }

    /**
     * 检测支付的实名情况
     *
     * @param activity
     * @param checkRealNameResult 实名结果
     */
    public void checkRealNamePay(Activity activity, CheckRealNameResult checkRealNameResult) {
        // Any display value other than 1 skips the dialog and creates the order from the stored
        // bean at once.
        if (checkRealNameResult.getDisplay() == 1) {
            //display 1显示实名 0不显示
            mMandatoryReaNameDialog = new MandatoryReaNameDialog(
                    activity,
                    activity,
                    MappingDerUtil.getResource(activity, "style", "yw_common_dialog"));
            mMandatoryReaNameDialog.show(checkRealNameResult.getForce(), "pay", new ReaNameCallBack() {
                @Override
                public void failureRealName() {

                    // With force 1, a failed real-name attempt ends the purchase through closePay
                    // and shows a toast; with any other force value the order is created anyway.
                    if (checkRealNameResult.getForce() == 1) {
                        //停止支付
                        if (mProjectPayStatusCallBack != null) {
                            mProjectPayStatusCallBack.closePay();
                        }
                        ToastUtil.show(activity.getApplicationContext(), "购买需要实名认证");
                    } else {
                        //走创建订单
                        realCreateOrder(mPayOrderBean);
                    }
                }

                @Override
                public void onSuccessRealName(LoginResult loginResult) {
                    //走创建订单
                    realCreateOrder(mPayOrderBean);
                }
            });
        } else {
            //走创建订单
            realCreateOrder(mPayOrderBean);
        }
    }

    /**
     * 真正的创建订单
     *
     * @param payOrderBean
     */
    public void realCreateOrder(PayOrderBean payOrderBean) {
        // A null bean, as when pay stored none before the real-name check, returns without a
        // loading dialog or server request.
        if (payOrderBean == null) {
            return;
        }
        mPayOrderBean = payOrderBean;
        //打开loadingDialog
        DialogManagePool.getInstance().showLoadingDialog(mActivity);
        //调用服务器接创建订单
        PayModule.getInstance().createOrder(SharePreferencesCache.getToken(), payOrderBean);
    }

    /**
     * 设置orderid
     *
     * @param orderId
     */
    public void setOrderId(String orderId) {
        // If the stored bean is null, for instance after a failure cleared it, the id is dropped
        // silently.
        if (mPayOrderBean != null) {
            mPayOrderBean.setOrderId(orderId);
        }
    }

    public void setPayOrderBean(PayOrderBean payOrderBean) {
        mPayOrderBean = payOrderBean;
    }
}
