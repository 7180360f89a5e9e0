/*
 * Collects a name and ID number and submits them through the account presenter with the saved
 * token. The dialog acts as the presenter's view, so results return here. show decides whether a
 * close button appears and whether this dialog takes the pool slot for its class name. A
 * successful check sets MemoryCache idCard, closes this dialog and whatever the pool holds under
 * that name, and passes on the login result. A failed request only shows a toast and leaves the
 * dialog open; the other view callbacks do nothing.
 */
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
    //登录时的强制实名：实名通过前一直显示
    private boolean mForced;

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
        // The layout is set on every show call before any view lookup.
        setContentView(MappingDerUtil.getResource(mActivity, "layout", "yw_real_name_dialog"));
        final View view = getWindow().getDecorView();
        //登录时强制实名：没有关闭
        boolean closable = !(force == 1 && "login".equals(type));
        // Forced only when force is 1 and type is login; force 1 with type pay stays closable and
        // unforced.
        mForced = !closable;
        View close = view.findViewById(MappingDerUtil.getResource(mActivity, "id", "tv_real_name_close"));
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses first, then reports failure to the caller's callback.
                mReaNameCallBack.failureRealName();
            }
        });
        view.findViewById(MappingDerUtil.getResource(mActivity, "id", "btn_real_name_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed name and ID number with the saved token; the outcome comes
                // back to onRealNameSuccess or onRequestFailed on this dialog.
                AccountModule.getInstance().getPresenter().loadRealName(text(view, "et_real_name"), text(view, "et_id_card"),
                        SharePreferencesCache.getToken(), MandatoryReaNameDialog.this);
            }
        });
        // The back key cannot close it; only the close button, when shown, or a successful check
        // does.
        setCancelable(false);
        //支付的实名弹窗不替换登录时的强制实名
        Dialog held = DialogManagePool.getInstance().get(MandatoryReaNameDialog.class.getSimpleName());
        // Takes the pool slot if this dialog is forced, or if the slot holds no forced dialog that
        // is still showing. For example, while a forced login dialog is showing, a pay dialog
        // still appears but leaves the slot alone, so put does not close the login dialog.
        if (mForced || !(held instanceof MandatoryReaNameDialog && ((MandatoryReaNameDialog) held).mForced && held.isShowing())) {
            DialogManagePool.getInstance().put(MandatoryReaNameDialog.class.getSimpleName(), this);
        }
        show();
    }

    private String text(View view, String id) {
        return ((EditText) view.findViewById(MappingDerUtil.getResource(mActivity, "id", id))).getText().toString().trim();
    }

    @Override
    public void onRealNameSuccess(LoginResult loginResult) {
        MemoryCache.getInstance().setIdCard(true);
        dismiss();
        // The pooled dialog may be a different instance, such as a forced login dialog behind a
        // pay dialog, and it is closed too.
        DialogManagePool.getInstance().dismiss(MandatoryReaNameDialog.class.getSimpleName());
        mReaNameCallBack.onSuccessRealName(loginResult);
    }

    @Override
    public void onRequestFailed(int code, int status, String msg) {
        // The dialog stays open so the user can correct the input and submit again.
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
