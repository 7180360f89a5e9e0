package com.zallazo.sdk.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.zallazo.sdk.log.Log;

/**
 * 测试使用,用于打开登陆输入框 以和 puid 后的登陆
 */
public class PuidLoginDialog {

    Dialog dialog;
    String puidStr = "";
    protected static final String Login_ACCOUNT_PUID = "";
    public static String REGEX_ACCOUNT_NAME = "^[a-zA-Z0-9]{4,16}$";
    Context context;
    PuidLoginResult mLoginResultListen;

    /**
     * Builds the dialog once. The input field is prefilled with the last stored puid, so repeated
     * test logins need no retyping.
     */
    public PuidLoginDialog(final Context pContext) {
        this.context = pContext;
        dialog = null;
        final EditText edit = new EditText(pContext);
        edit.setText(getPuid());
        dialog = new AlertDialog.Builder(pContext)
                .setTitle("请输入Puid")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        // The input is trimmed before validation, so surrounding spaces are
                        // dropped rather than rejected.
                        puidStr = edit.getText().toString().trim();
                        // Invalid input only logs a message; the listener is not told and the
                        // stored value is left unchanged.
                        if (!checkAccountNew(puidStr)) {
                            com.zallazo.sdk.log.Log.d("OnlySDK","只能输入4-16位字符或数字");
                            return;
                        }
                        // The puid is stored before the listener runs, so the next dialog opens
                        // with this value.
                        storePuid(puidStr);

                        if (puidStr.length() > 0) {

                            if (null != mLoginResultListen) {
                                mLoginResultListen.onPuidLoginSuccess(puidStr);
                            }

                            PuidLoginDialog.this.dismiss();
                        } else {
                            com.zallazo.sdk.log.Log.d("OnlySDK","账号不能为空");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        if (null != mLoginResultListen) {
                            PuidLoginDialog.this.dismiss();
                        }
                    }
                })
                .create();
    }

    /**
     * The whole string must match: 4 to 16 ASCII letters or digits. For example "ab12" passes,
     * while "abc" and "ab_1" fail. A null argument throws NullPointerException.
     */
    public static boolean checkAccountNew(String accountName) {
        boolean result = accountName.matches(REGEX_ACCOUNT_NAME);
        if (result) {
            return true;
        }
        return false;
    }

    private void storePuid(String puid) {
        // Mode 0 is private mode. The preferences file and the key are both named "puid".
        SharedPreferences sp = context.getSharedPreferences("puid", 0);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("puid", puid);
        // commit() writes synchronously on the calling thread, which here is the UI thread of the
        // click.
        ed.commit();
    }

    private String getPuid() {
        SharedPreferences sp = context.getSharedPreferences("puid", 0);
        String puid = sp.getString("puid", "");
        return puid;
    }

    public void dismiss() {
        // The cancel callback fires only while this dialog holds no entered puid.
        if (puidStr.length() <= 0) {
            dialog.dismiss();

            com.zallazo.sdk.log.Log.d("OnlySDK","账号不能为空");
            if(null != mLoginResultListen){
                mLoginResultListen.onPuidLoginCancel();
            }
        }
    }

    /**
     * The listener is set right after show(). Button clicks arrive later on the main thread, so it
     * is in place by then.
     */
    public void callLogin(PuidLoginResult pResult) {
        dialog.show();
        mLoginResultListen = pResult;
    }

    public interface PuidLoginResult {

        public void onPuidLoginSuccess(String pPuid);

        public void onPuidLoginError();

        public void onPuidLoginCancel();
    }
}
