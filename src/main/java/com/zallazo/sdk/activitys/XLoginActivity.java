/*
 * Builds an account and password form in code and saves the entered pair in the "xlogin"
 * preferences. It then gives OnlySDK a JSON login payload, built from those saved values with type
 * 1, and closes. The static helpers read the same preferences, so AutoLoginDialog can show the
 * saved account and resend the same payload without opening this screen.
 */
package com.zallazo.sdk.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.log.Log;

import org.json.JSONObject;

/**
 * The Only account screen of the second stage: account and password go to the Only server's auth
 * (loginType 1); the account is kept for AutoLoginDialog.
 */
public class XLoginActivity extends Activity {

    /**
     * Preferences file shared by the helpers here: keepAccount writes it, while getKeptAccount and
     * loginData read it.
     */
    private static final String PREFS = "xlogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("账号登录");
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        root.addView(title);

        final EditText account = new EditText(this);
        account.setHint("账号");
        account.setTag("account");
        // Prefills the last saved account, or leaves it blank when nothing has been saved.
        account.setText(getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("account", ""));
        root.addView(account);

        final EditText password = new EditText(this);
        password.setHint("密码");
        password.setTag("password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(password);

        Button login = new Button(this);
        login.setText("登录");
        login.setTag("login");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed; the password goes as typed, spaces included.
                login(account.getText().toString().trim(), password.getText().toString());
            }
        });
        root.addView(login);
        setContentView(root);
    }

    private void login(String account, String password) {
        // A blank account or password shows a toast and keeps the screen open, sending nothing.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Must come before loginData, because loginData reads the preferences rather than these
        // arguments; apply updates the in-memory values at once, so the read sees them.
        keepAccount(this, account, password);
        OnlySDK.getInstance().onLoginResult(loginData(this), 1);
        finish();
    }

    private static void keepAccount(Context context, String account, String password) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("account", account).putString("password", password).apply();
    }

    /**
     * Returns an empty string when no account has been saved.
     */
    public static String getKeptAccount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("account", "");
    }

    /**
     * The second-stage login data of the kept account: {"account": ..., "password": ...}.
     */
    public static String loginData(Context context) {
        // With nothing saved the result is {"account":"","password":""}; a JSON error is only
        // logged, so fewer keys or {} can come back.
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONObject json = new JSONObject();
        try {
            json.put("account", sp.getString("account", ""));
            json.put("password", sp.getString("password", ""));
        } catch (Exception e) {
            Log.e("OnlySDK", "login data error", e);
        }
        return json.toString();
    }
}
