package com.drametor.gamesdk.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.ReaNameCallBack;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.mvp.IModifyInfoDialogV;

/**
 * 强制实名弹窗：姓名与身份证号提交实名；登录时 force 1 不能关闭
 */
public class MandatoryReaNameDialog extends Dialog implements IModifyInfoDialogV {
    private final Activity mActivity;
    private ReaNameCallBack mReaNameCallBack;

    public MandatoryReaNameDialog(Context context, Activity activity, int themeResId) {
        super(context, themeResId);
        mActivity = activity;
    }

    /**
     * @param force 1 强制实名
     * @param type  login / pay
     */
    public void show(int force, String type, ReaNameCallBack reaNameCallBack) {
        mReaNameCallBack = reaNameCallBack;
        final View view = View.inflate(mActivity, MappingDerUtil.getResource(mActivity, "layout", "yw_real_name_dialog"), null);
        //登录时强制实名：没有关闭
        boolean closable = !(force == 1 && "login".equals(type));
        View close = view.findViewById(MappingDerUtil.getResource(mActivity, "id", "tv_real_name_close"));
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mReaNameCallBack.failureRealName();
            }
        });
        view.findViewById(MappingDerUtil.getResource(mActivity, "id", "btn_real_name_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountModule.getInstance().getPresenter().loadRealName(text(view, "et_real_name"), text(view, "et_id_card"),
                        SharePreferencesCache.getToken(), MandatoryReaNameDialog.this);
            }
        });
        setContentView(view);
        setCancelable(false);
        DialogManagePool.getInstance().put(MandatoryReaNameDialog.class.getSimpleName(), this);
        show();
    }

    private String text(View view, String id) {
        return ((EditText) view.findViewById(MappingDerUtil.getResource(mActivity, "id", id))).getText().toString().trim();
    }

    @Override
    public void onRealNamSuccess(LoginResult loginResult) {
        MemoryCache.getInstance().setIdCard(true);
        dismiss();
        mReaNameCallBack.onSuccessRealName(loginResult);
    }

    @Override
    public void onRequestFailed(int code, int status, String msg) {
        ToastUtil.show(mActivity, msg);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onGetSmsCodeSuccess() {
    }

    @Override
    public void onBindPhoneSuccess(LoginResult loginResult) {
    }

    @Override
    public void onChangePasswordSuccess(LoginResult loginResult) {
    }

    @Override
    public void onGetChangePhoneKeySuccess(LoginResult loginResult) {
    }
}
