/*
 * Profile dialog that switches one content view between a menu and a form whose visible fields
 * depend on the current mode. Menu buttons set the mode. The close button dismisses from the menu
 * and returns to the menu from a form. Submit sends the request that matches the mode through the
 * presenter, using trimmed field text. The phone change spans two modes. Submitting the first
 * stores the old phone and code. onGetChangePhoneKeySuccess then keeps the returned key and moves
 * to the second mode, whose submit sends them along with the new phone and code.
 */
package com.drametor.gamesdk.module.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.mvp.IAccountP;
import com.drametor.gamesdk.module.account.mvp.IModifyInfoDialogV;

/**
 * 修改资料：绑定手机、修改密码、换绑手机（先验证原手机拿凭证，再绑新手机）、实名认证
 */
public class ModifyInformationDialog extends Dialog implements IModifyInfoDialogV {
    /**
     * The mode values also index the titles array in setMode, so they must stay 0 to 5 in this
     * order.
     */
    private static final int MODE_MENU = 0;
    private static final int MODE_BIND_PHONE = 1;
    private static final int MODE_CHANGE_PASSWORD = 2;
    private static final int MODE_CHANGE_PHONE_KEY = 3;
    private static final int MODE_CHANGE_PHONE = 4;
    private static final int MODE_REAL_NAME = 5;
    private final Activity mActivity;
    private final IAccountP mPresenter = AccountModule.getInstance().getPresenter();
    /**
     * The decor view is taken once after setContentView, and every lookup goes through it.
     */
    private View mView;
    /**
     * Starts at 0, the menu, and is changed only by setMode.
     */
    private int mMode;
    //换绑手机：原手机号、验证码与凭证
    private String mOldPhone;
    private String mOldCode;
    /**
     * Set from the first step's response just before the mode becomes MODE_CHANGE_PHONE.
     */
    private String mKey;

    public ModifyInformationDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
        setContentView(MappingDerUtil.getResource(activity, "layout", "yw_modify_info_dialog"));
        mView = getWindow().getDecorView();
        onClick("btn_menu_bind_phone", MODE_BIND_PHONE);
        onClick("btn_menu_change_password", MODE_CHANGE_PASSWORD);
        // The change-phone button opens the first step, verifying the old phone, not
        // MODE_CHANGE_PHONE.
        onClick("btn_menu_change_phone", MODE_CHANGE_PHONE_KEY);
        onClick("btn_menu_real_name", MODE_REAL_NAME);
        find("tv_modify_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMode == MODE_MENU) {
                    dismiss();
                } else {
                    setMode(MODE_MENU);
                }
            }
        });
        find("btn_modify_get_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code purpose is bind in bind mode and change in every other mode, which
                // covers both phone-change steps.
                mPresenter.loadSMSCode(mMode == MODE_BIND_PHONE ? "bind" : "change", text("et_modify_phone"), ModifyInformationDialog.this);
            }
        });
        find("btn_modify_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setMode(MODE_MENU);
    }

    @Override
    public void show() {
        // Registers in the pool on every show, not at construction.
        DialogManagePool.getInstance().put(ModifyInformationDialog.class.getSimpleName(), this);
        super.show();
    }

    private void submit() {
        switch (mMode) {
            case MODE_BIND_PHONE:
                mPresenter.loadBindPhone(text("et_modify_phone"), text("et_modify_code"), text("et_modify_password"), this);
                break;
            case MODE_CHANGE_PASSWORD:
                mPresenter.loadChangePassword(text("et_modify_old_password"), text("et_modify_password"), this);
                break;
            case MODE_CHANGE_PHONE_KEY:
                // Keeps the old phone and code for the second step, which resends them. The
                // password field is hidden in this mode, so an empty string is passed.
                mOldPhone = text("et_modify_phone");
                mOldCode = text("et_modify_code");
                mPresenter.loadChangePhoneKey(mOldPhone, mOldCode, "", this);
                break;
            case MODE_CHANGE_PHONE:
                // The phone and code fields now hold the new number and its code, since switching
                // modes cleared them.
                mPresenter.loadChangePhone(mOldPhone, mOldCode, mKey, text("et_modify_phone"), text("et_modify_code"), this);
                break;
            case MODE_REAL_NAME:
                mPresenter.loadRealName(text("et_modify_real_name"), text("et_modify_id_card"), SharePreferencesCache.getToken(), this);
                break;
            default:
                break;
        }
    }

    /**
     * 菜单或某一项的表单：只显示这一项用到的输入框
     */
    private void setMode(int mode) {
        // Every switch also clears the phone and code fields, so step two starts empty; password,
        // name and ID fields are not cleared. phone is true for bind and both phone-change steps,
        // which show the phone and code inputs.
        mMode = mode;
        boolean phone = mode == MODE_BIND_PHONE || mode == MODE_CHANGE_PHONE_KEY || mode == MODE_CHANGE_PHONE;
        visible("lin_modify_menu", mode == MODE_MENU);
        visible("lin_modify_form", mode != MODE_MENU);
        visible("et_modify_phone", phone);
        visible("lin_modify_code", phone);
        visible("et_modify_old_password", mode == MODE_CHANGE_PASSWORD);
        visible("et_modify_password", mode == MODE_CHANGE_PASSWORD || mode == MODE_BIND_PHONE);
        visible("et_modify_real_name", mode == MODE_REAL_NAME);
        visible("et_modify_id_card", mode == MODE_REAL_NAME);
        // Indexed by mode, so MODE_CHANGE_PHONE_KEY = 3 picks the fourth title. A mode outside 0
        // to 5 would throw ArrayIndexOutOfBoundsException.
        String[] titles = {"修改资料", "绑定手机", "修改密码", "验证原手机", "绑定新手机", "实名认证"};
        ((TextView) find("tv_modify_title")).setText(titles[mode]);
        ((EditText) find("et_modify_code")).setText("");
        ((EditText) find("et_modify_phone")).setText("");
    }

    private void onClick(String id, final int mode) {
        find(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(mode);
            }
        });
    }

    private View find(String id) {
        return mView.findViewById(MappingDerUtil.getResource(mActivity, "id", id));
    }

    private void visible(String id, boolean visible) {
        find(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private String text(String id) {
        return ((EditText) find(id)).getText().toString().trim();
    }

    @Override
    public void onRequestFailed(int code, int status, String msg) {
        // Only shows the message. The form keeps its input for another try.
        ToastUtil.show(mActivity, msg);
    }

    @Override
    public void onGetSmsCodeSuccess() {
        ToastUtil.show(mActivity, "验证码已发送");
    }

    /**
     * 各项成功：提示后回到菜单（换绑手机的第一步随后进入第二步）
     */
    @Override
    public void onSuccess() {
        // Builds the message from the current title, so it must run before setMode switches the
        // title to the menu's.
        ToastUtil.show(mActivity, ((TextView) find("tv_modify_title")).getText() + "成功");
        setMode(MODE_MENU);
    }

    @Override
    public void onBindPhoneSuccess(LoginResult loginResult) {
        // Replaces the cached login result with the one returned by binding.
        MemoryCache.getInstance().setLoginResult(loginResult);
    }

    @Override
    public void onChangePasswordSuccess(LoginResult loginResult) {
    }

    @Override
    public void onGetChangePhoneKeySuccess(LoginResult loginResult) {
        // loginResult must not be null and should carry the key. Switching mode clears the phone
        // and code fields for the new number.
        mKey = loginResult.getKey();
        setMode(MODE_CHANGE_PHONE);
    }

    @Override
    public void onRealNameSuccess(LoginResult loginResult) {
        // Sets the ID-card flag in MemoryCache to true.
        MemoryCache.getInstance().setIdCard(true);
    }
}
