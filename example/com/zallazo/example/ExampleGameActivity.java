/*
 * Shows a single text view, starts YYSDK and then OnlyPlatform from onCreate, and forwards each
 * activity lifecycle event to OnlySDK after the framework's own handling. OnlyPlatform reports
 * through one listener whose methods only print, except that a successful init (code 1) starts a
 * login on this activity. The class keeps no state in fields; the SDK singletons hold it, and the
 * init and listener registration happen in onCreate, ahead of every forwarded lifecycle call.
 */
package com.zallazo.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.drametor.mwsdk.YYSDK;
import com.drametor.mwsdk.base.ReportData;
import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.ProductQueryResult;
import com.zallazo.sdk.platform.OnlyInitListener;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.verify.OToken;

import java.util.List;

/**
 * A short example game: the host's part only. It starts the SDK in onCreate, hands its lifecycle
 * to OnlySDK, logs in once init succeeds, prints each callback, and makes the three YYSDK calls.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Writes to standard output with a "[game] " prefix so these lines stand apart from other
     * output; every callback below reports through it.
     */
    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Example game");
        text.setTextColor(Color.BLACK);
        text.setTextSize(24);
        setContentView(text);

        // Report hook handed to YYSDK.init; it only prints the path and data it receives.
        ReportData reportData = (path, data) -> print("YYSDK report " + path + " " + data);
        // The three YYSDK calls run in this order: attach base context, application init, then
        // init with this activity, the report hook and the two literal arguments.
        YYSDK.getInstance().onAppAttachBaseContext(getApplication(), this);
        YYSDK.getInstance().onApplicationInit(getApplication());
        YYSDK.getInstance().init(this, true, reportData, "10001", "Example game");

        // The listener is anonymous and captures this activity, so a login can be started from
        // inside onInitResult.
        OnlyPlatform.getInstance().init(this, new OnlyInitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                print("onInitResult " + code + " " + msg);
                // Only code 1 starts a login; any other init code is printed and nothing more
                // happens, so no login starts from this class in that case.
                if (code == 1) {
                    OnlyPlatform.getInstance().login(ExampleGameActivity.this);
                }
            }

            @Override
            public void onLoginResult(int code, OToken token) {
                print("onLoginResult " + code + " " + token);
            }

            @Override
            public void onSwitchAccount(OToken token) {
                print("onSwitchAccount " + token);
            }

            @Override
            public void onLogout() {
                print("onLogout");
            }

            @Override
            public void onPayResult(int code, String msg) {
                print("onPayResult " + code + " " + msg);
            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> result) {
                print("onProductQueryResult " + result);
            }

            @Override
            public void onResult(int code, String msg) {
                print("onResult " + code + " " + msg);
            }

            @Override
            public void onAdResult(int code, String msg) {
                print("onAdResult " + code + " " + msg);
            }
        });
        // OnlySDK gets its onCreate after OnlyPlatform.init has been handed the listener, within
        // the same call.
        OnlySDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        // Each lifecycle override calls super first and then the matching OnlySDK method, keeping
        // OnlySDK in step with the activity.
        super.onStart();
        OnlySDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OnlySDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OnlySDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnlySDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        OnlySDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnlySDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OnlySDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes pass through unchanged, so OnlySDK sees every activity result
        // this activity receives.
        OnlySDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, which by default finishes the activity, and only then is
        // OnlySDK told.
        super.onBackPressed();
        OnlySDK.getInstance().onBackPressed();
    }
}
