/*
 * Drives payment on one shared instance. createOrder() posts the order together with the token.
 * showPayView() shows the product and amount in a dialog and opens the order's pay URL outside the
 * app. loadCheckingOrder() asks the server whether the order is paid. Outcomes go to the one
 * PayModuleListener set through setPayModuleListener(); when none is set, those events are
 * dropped. Opening the pay URL sets a pay-status flag in MemoryCache, which this class never reads
 * back.
 */
package com.drametor.gamesdk.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.HttpUtil;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付模块：创建订单、支付页面、查单，结果交给 PayModuleListener
 */
public class PayModule {
    /**
     * volatile so the double-checked lock in getInstance() publishes a fully built instance.
     */
    private volatile static PayModule INSTANCE;
    /**
     * Holds one listener at a time; a later setter call replaces it, and each response goes to
     * whichever listener is set when it arrives.
     */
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

    /**
     * 在YW服务器创建订单
     */
    public void createOrder(String token, PayOrderBean payOrderBean) {
        Map<String, String> params = payOrderBean.toParams();
        // The token joins the order fields from toParams() in the posted body under "token".
        params.put("token", token);
        HttpUtil.post("/sdk/pay/createOrder", params, CreateOrderResult.class, new CallBackListener<CreateOrderResult>() {
            @Override
            public void onSuccess(CreateOrderResult createOrderResult) {
                if (mPayModuleListener != null) {
                    mPayModuleListener.onCreateOrderSuccess(createOrderResult);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("创建订单失败 code = %d msg = %s", code, msg);
                if (mPayModuleListener != null) {
                    mPayModuleListener.onCreateOrderFailed(code, msg);
                }
            }
        });
    }

    /**
     * 支付页面：显示订单，去支付时打开订单的支付地址并记下支付状态（回到游戏时查单），关闭时通知关闭
     */
    public void showPayView(final Activity activity, final CreateOrderResult createOrderResult) {
        // The style, layout and view ids are all resolved by name at runtime through
        // MappingDerUtil.
        final Dialog dialog = new Dialog(activity, MappingDerUtil.getResource(activity, "style", "yw_common_dialog"));
        dialog.setContentView(MappingDerUtil.getResource(activity, "layout", "yw_pay_dialog"));
        View view = dialog.getWindow().getDecorView();
        ((TextView) view.findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_product"))).setText(createOrderResult.getProductName());
        ((TextView) view.findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_amount"))).setText("￥" + createOrderResult.getAmount());
        // The pay button takes its rounded background from ThemeConfig, so its look follows the
        // configured theme.
        View pay = view.findViewById(MappingDerUtil.getResource(activity, "id", "btn_pay"));
        pay.setBackgroundResource(ThemeConfig.getPayRoundBackground(activity));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the pay flag is set before the external activity starts,
                // so the flag is already true when the player comes back to the game.
                dialog.dismiss();
                MemoryCache.getInstance().setPayStatus(true);
                // ACTION_VIEW hands the pay URL to whichever app handles it. No listener is called
                // at this point; the payment result is known only from a later status check.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(createOrderResult.getPayUrl())));
            }
        });
        view.findViewById(MappingDerUtil.getResource(activity, "id", "iv_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without paying reports onPayClose and leaves the pay flag unset.
                dialog.dismiss();
                if (mPayModuleListener != null) {
                    mPayModuleListener.onPayClose();
                }
            }
        });
        // Only the two controls can close the dialog; the back key and outside taps are ignored.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 查单：已支付 -> onCheckOrderStatusSuccess，未支付或查询失败 -> onCheckOrderStatusFailed
     */
    public void loadCheckingOrder(String token, PayOrderBean payOrderBean, final CallBackListener<OrderStatusResult> callBackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("order_id", payOrderBean.getOrderId());
        HttpUtil.post("/sdk/pay/orderStatus", params, OrderStatusResult.class, new CallBackListener<OrderStatusResult>() {
            @Override
            public void onSuccess(OrderStatusResult orderStatusResult) {
                // The caller's listener gets the raw result before the paid or unpaid decision is
                // made.
                if (callBackListener != null) {
                    callBackListener.onSuccess(orderStatusResult);
                }
                // With no module listener, only the caller's listener hears about the result.
                if (mPayModuleListener == null) {
                    return;
                }
                // Only status 1 counts as paid; any other value, e.g. 0, is reported as a failed
                // check.
                if (orderStatusResult.getStatus() == 1) {
                    mPayModuleListener.onCheckOrderStatusSuccess(orderStatusResult);
                } else {
                    mPayModuleListener.onCheckOrderStatusFailed();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("查单失败 code = %d msg = %s", code, msg);
                if (callBackListener != null) {
                    callBackListener.onFailure(code, msg);
                }
                // A request failure and an unpaid order both reach the module listener as the same
                // onCheckOrderStatusFailed call.
                if (mPayModuleListener != null) {
                    mPayModuleListener.onCheckOrderStatusFailed();
                }
            }
        });
    }
}
