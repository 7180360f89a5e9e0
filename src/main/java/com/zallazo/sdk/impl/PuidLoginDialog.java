/*
 * Shows a text-entry dialog that collects a puid, checks it against REGEX_ACCOUNT_NAME, saves it
 * in SharedPreferences and hands it to a PuidLoginResult listener. The constructor builds the
 * dialog once, prefilled from getPuid; callLogin shows it and sets the listener that both buttons
 * read when clicked. The confirm handler keeps the entered text in puidStr, and dismiss uses that
 * field to decide whether to close and report a cancel.
 */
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
    /**
     * Holds the trimmed text from the last confirm click, including text the regex rejects;
     * dismiss treats an empty value as no login.
     */
    String puidStr = "";
    protected static final String Login_ACCOUNT_PUID = "";
    /**
     * Requires four to sixteen ASCII letters or digits: "abcd" and "User123" pass, while "ab1"
     * (three characters) and "ab_cd" fail.
     */
    public static String REGEX_ACCOUNT_NAME = "^[a-zA-Z0-9]{4,16}$";
    Context context;
    PuidLoginResult loginResultListener;

    public PuidLoginDialog(final Context context) {
        this.context = context;
        final EditText edit = new EditText(context);
        edit.setText(getPuid());
        dialog = new AlertDialog.Builder(context)
                .setTitle("请输入Puid")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        puidStr = edit.getText().toString().trim();
                        // Rejected input is logged, and the handler returns before anything is
                        // stored or reported.
                        if (!checkAccountNew(puidStr)) {
                            Log.d("OnlySDK","只能输入4-16位字符或数字");
                            return;
                        }
                        // Saving here means the next dialog built for this context is prefilled
                        // with this value.
                        storePuid(puidStr);

                        if (puidStr.length() > 0) {

                            if (null != loginResultListener) {
                                loginResultListener.onPuidLoginSuccess(puidStr);
                            }

                            PuidLoginDialog.this.dismiss();
                        } else {
                            Log.d("OnlySDK","账号不能为空");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != loginResultListener) {
                            PuidLoginDialog.this.dismiss();
                        }
                    }
                })
                .create();
    }

    /**
     * String.matches must match the whole string, and a null accountName throws.
     */
    public static boolean checkAccountNew(String accountName) {
        return accountName.matches(REGEX_ACCOUNT_NAME);
    }

    private void storePuid(String puid) {
        // The preferences file and the key are both named "puid".
        SharedPreferences sp = context.getSharedPreferences("puid", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("puid", puid);
        // commit writes synchronously, so the value is on disk before the listener is called.
        ed.commit();
    }

    private String getPuid() {
        SharedPreferences sp = context.getSharedPreferences("puid", Context.MODE_PRIVATE);
        return sp.getString("puid", "");
    }

    public void dismiss() {
        // Acts only while puidStr is empty: it closes the dialog and reports onPuidLoginCancel.
        if (puidStr.length() <= 0) {
            dialog.dismiss();

            Log.d("OnlySDK","账号不能为空");
            if(null != loginResultListener){
                loginResultListener.onPuidLoginCancel();
            }
        }
    }

    /**
     * The listener is assigned after show, and both buttons read the field at click time, not when
     * the dialog was built.
     */
    public void callLogin(PuidLoginResult listener) {
        dialog.show();
        loginResultListener = listener;
    }

    public interface PuidLoginResult {

        public void onPuidLoginSuccess(String puid);

        public void onPuidLoginError();

        public void onPuidLoginCancel();
    }
}
