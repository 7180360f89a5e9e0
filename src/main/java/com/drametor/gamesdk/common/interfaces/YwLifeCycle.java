/*
 * Lists the Activity events an implementer receives. The seven stage events each take the
 * Activity. The rest cover activity results, permission results, new intents, window focus,
 * configuration changes, saved state and the back key.
 */
package com.drametor.gamesdk.common.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity生命周期
 */
public interface YwLifeCycle {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    /**
     * The only callback besides the stage events that also gets the Activity, along with the
     * request code and the permission and grant arrays.
     */
    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);
}
