/*
 * A non-cancelable dialog that shows the saved account and a countdown driven by a main-thread
 * Handler. Each tick lowers the count once a second; at zero, it sends the saved login payload to
 * OnlySDK with type 1 and closes. The change button stops the countdown, closes the dialog and
 * calls the listener if one is set. Destroying the view also stops the countdown, so no login
 * fires afterwards.
 */
package com.zallazo.sdk.fragments;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.activitys.XLoginActivity;

/**
 * Shown at login once the second stage has passed (XBAND): counts down, then logs in with the
 * account kept by XLoginActivity; "change account" calls the listener instead.
 */
public class AutoLoginDialog extends DialogFragment {

    private static final int SECONDS = 3;

    private ChangeAccountListener changeAccountListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int left = SECONDS;
    private TextView countDown;

    public interface ChangeAccountListener {
        void onChangeAccount();
    }

    public void setChangeAccountListener(ChangeAccountListener listener) {
        this.changeAccountListener = listener;
    }

    /**
     * With SECONDS 3, the text shows 3, then 2 after one second and 1 after two seconds; after
     * three seconds left reaches 0 and login fires.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                countDown.setText(left + "秒后自动登录");
                handler.postDelayed(this, 1000);
            } else {
                // Reads the preferences through getActivity(), so it relies on the view still
                // being alive, which onDestroyView's removeCallbacks guarantees.
                OnlySDK.getInstance().onLoginResult(XLoginActivity.loginData(getActivity()), 1);
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside touches cannot close it, so only the countdown or the change
        // button ends it.
        setCancelable(false);
        //没有标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(Color.WHITE);

        TextView account = new TextView(getActivity());
        account.setText("账号：" + XLoginActivity.getKeptAccount(getActivity()));
        account.setTextColor(Color.BLACK);
        root.addView(account);

        countDown = new TextView(getActivity());
        countDown.setText(left + "秒后自动登录");
        countDown.setTextColor(Color.DKGRAY);
        root.addView(countDown);

        Button change = new Button(getActivity());
        change.setText("切换账号");
        change.setTag("change");
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed before dismissing, so a pending tick cannot log in after the user chose
                // to change accounts.
                handler.removeCallbacks(tick);
                dismissAllowingStateLoss();
                if (changeAccountListener != null) {
                    changeAccountListener.onChangeAccount();
                }
            }
        });
        root.addView(change);
        // First tick comes one second after the view is built, while the text already shows the
        // full count.
        handler.postDelayed(tick, 1000);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Also covers dismissal by the host, not only by the change button.
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }
}
