/*
 * Keeps one dialog per string key, with callers using class simple names, and one loading dialog
 * held apart. put closes and replaces any dialog already under the key. dismiss removes the entry
 * and closes it if showing. destroy does that for every key and for the loading dialog. The key
 * list from setKey only decides whether put logs a warning.
 */
package com.drametor.gamesdk.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK弹窗池：每种弹窗（以类名为key）同时只留一个，另管理加载框
 */
public class DialogManagePool {
    private volatile static DialogManagePool INSTANCE;
    private final List<String> mKeys = new ArrayList<>();
    private final Map<String, Dialog> mDialogs = new HashMap<>();
    private Dialog mLoadingDialog;

    public static DialogManagePool getInstance() {
        if (INSTANCE == null) {
            synchronized (DialogManagePool.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DialogManagePool();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Replaces the whole registered list; put only uses it to log unknown keys.
     */
    public void setKey(String[] keys) {
        mKeys.clear();
        for (String key : keys) {
            mKeys.add(key);
        }
    }

    /**
     * 放入弹窗，同一key的旧弹窗先关闭
     */
    public void put(String key, Dialog dialog) {
        // An unregistered key is still stored; the check only logs.
        if (!mKeys.contains(key)) {
            LogUtil.e("DialogManagePool 未登记的key: " + key);
        }
        // Closes an older dialog under the same key first, so a second LoginDialog put replaces
        // and hides the first.
        dismiss(key);
        mDialogs.put(key, dialog);
    }

    public Dialog get(String key) {
        return mDialogs.get(key);
    }

    public void dismiss(String key) {
        // Removing first means the entry is gone even if the dialog was already hidden, and get
        // returns null afterwards.
        Dialog dialog = mDialogs.remove(key);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showLoadingDialog(Activity activity) {
        showLoadingDialog(activity, "加载中");
    }

    public void showLoadingDialog(Activity activity, String msg) {
        // At most one loading dialog exists; any earlier one is closed before the new one is
        // built.
        dismissLoadingDialog();
        mLoadingDialog = new Dialog(activity, MappingDerUtil.getResource(activity, "style", "yw_common_dialog"));
        View view = View.inflate(activity, MappingDerUtil.getResource(activity, "layout", "yw_loading_dialog"), null);
        ((TextView) view.findViewById(MappingDerUtil.getResource(activity, "id", "tv_loading_msg"))).setText(msg);
        mLoadingDialog.setContentView(view);
        // Not cancelable, so only dismissLoadingDialog or destroy closes it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * 关闭所有弹窗（Activity销毁时）
     */
    public void destroy() {
        // Iterates over a copy of the keys because dismiss removes entries from the map; walking
        // keySet directly while removing would throw ConcurrentModificationException.
        for (String key : new ArrayList<>(mDialogs.keySet())) {
            dismiss(key);
        }
        dismissLoadingDialog();
    }
}
