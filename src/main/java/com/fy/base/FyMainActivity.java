/*
 * A base main screen that sets the layout, hides the system bars and passes its lifecycle, intent,
 * result, permission and memory callbacks to one FlutterActivityHelper. That helper is made in
 * onCreate, which the platform always runs before the other callbacks, so they can use helper
 * without a null check. Subclasses supply the call handler, a name, and whether the bars stay
 * visible.
 */
package com.fy.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.flutter.CallHandler;
import app.flutter.FlutterActivityHelper;

import com.fy.com.R;

/**
 * Hosts the Flutter fragment and forwards the activity's callbacks to FlutterActivityHelper.
 */
public abstract class FyMainActivity extends FragmentActivity {
    public FlutterActivityHelper helper;

    public abstract CallHandler getMainActCallBack();

    public abstract String getGameName();

    public abstract boolean showNavigationAndStatusBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideBars();
        // The helper is created only after the layout is set and the bars are hidden; every later
        // callback relies on it being non-null.
        helper = new FlutterActivityHelper(this, getMainActCallBack());
        helper.onCreate();
    }

    /**
     * Hides the status and navigation bars unless showNavigationAndStatusBar() keeps them.
     */
    public void hideBars() {
        if (!showNavigationAndStatusBar()) {
            // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again. Other UI
            // changes can clear these flags, and AppUtils.runOnUiThreadTask calls this method
            // again to restore them.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
        // The timer starts on every resume and stops in onPause, so it runs only while the
        // activity is in the foreground.
        helper.startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.stopTimer();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        helper.onPostResume();
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        helper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        helper.onTrimMemory(level);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        helper.onUserLeaveHint();
    }

    @Override
    protected void onDestroy() {
        // The layout listener is removed before super.onDestroy(), while the helper is still in
        // place.
        helper.removeLayoutListener();
        super.onDestroy();
    }
}
