/*
 * Lifecycle contract that mirrors an Activity's callbacks, including results, new intents, back
 * presses, configuration changes and permission results; ActivityCallbackAdapter supplies empty
 * defaults.
 */
package com.zallazo.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game Activity's lifecycle, handed on by OnlySDK to the plugins.
 */
public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
