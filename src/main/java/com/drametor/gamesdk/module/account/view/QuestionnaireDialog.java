/*
 * Shows a web questionnaire in a dialog that cannot be cancelled and reports its lifecycle to an
 * SDKQuestionnaireCallback. show() loads the page and fires onQuestionnaireShow. The close control
 * fires onQuestionnaireClose, and the page ends the flow by calling complete() through the
 * JavaScript bridge named "ywsdk". The callback is held in a field so that the click listener and
 * the bridge method, which both run later, can reach it.
 */
package com.drametor.gamesdk.module.account.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drametor.gamesdk.common.bean.GenerateQuestionnaireResult;
import com.drametor.gamesdk.common.callback.SDKQuestionnaireCallback;
import com.drametor.gamesdk.common.utils.MappingDerUtil;

/**
 * 问卷：网页问卷，页面提交后通过 JS 接口 ywsdk.complete() 通知完成；关闭通知关闭
 */
public class QuestionnaireDialog extends Dialog {
    /**
     * Used to look up resources by name and to move bridge calls from the JavaScript thread back
     * to the UI thread.
     */
    private final Activity mActivity;
    private SDKQuestionnaireCallback mCallback;

    public QuestionnaireDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void show(GenerateQuestionnaireResult result, SDKQuestionnaireCallback callback) {
        // Set before the page loads, so a complete() call from the page already finds the
        // callback.
        mCallback = callback;
        setContentView(MappingDerUtil.getResource(mActivity, "layout", "yw_questionnaire_dialog"));
        View view = getWindow().getDecorView();
        ((TextView) view.findViewById(MappingDerUtil.getResource(mActivity, "id", "tv_questionnaire_title"))).setText(result.getTitle());
        view.findViewById(MappingDerUtil.getResource(mActivity, "id", "tv_questionnaire_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onQuestionnaireClose();
                }
            }
        });
        WebView webView = view.findViewById(MappingDerUtil.getResource(mActivity, "id", "wv_questionnaire"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Exposes this dialog to page scripts as window.ywsdk; only methods marked
        // @JavascriptInterface, here complete(), can be called from the page.
        webView.addJavascriptInterface(this, "ywsdk");
        webView.loadUrl(result.getUrl());
        // The back key and outside taps cannot close the dialog, so the flow ends only through the
        // close control or complete().
        setCancelable(false);
        show();
        if (mCallback != null) {
            mCallback.onQuestionnaireShow();
        }
    }

    /**
     * 页面提交问卷后调用（JS线程）
     */
    @JavascriptInterface
    public void complete() {
        // Bridge calls arrive on a WebView background thread, so dismissing the dialog and
        // notifying the callback are posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (mCallback != null) {
                    mCallback.onQuestionnaireComplete();
                }
            }
        });
    }
}
