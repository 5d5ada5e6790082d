/*
 * Hosts a FlutterFragment, running on the engine cached under "com_engine_id", inside a
 * FyMainActivity, and forwards the activity's result, resume, intent, permission, memory and
 * leave-hint callbacks to it. initView, also run by onCreate, attaches the fragment and connects a
 * new CalendarPlugin to the engine held by EngineHolder, so EngineHolder.init has to run first for
 * the engine and channel to exist. Each forwarding method does nothing until initView has created
 * the fragment. A separate minute timer, driven by startTimer and stopTimer, keeps the static
 * lastActiveTime current.
 */
package app.flutter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.AppUtils;
import app.calendar.CalendarPlugin;
import app.module.calendar.listener.EventListener;
import app.module.calendar.view.LayoutListener;

import com.fy.base.FyMainActivity;
import com.fy.com.R;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;

import java.lang.ref.WeakReference;

public class FlutterActivityHelper {

    public FyMainActivity activity;
    public CallHandler callHandler;
    public CalendarPlugin pluginHandler;
    public FlutterFragment flutterFragment;
    public LayoutListener layoutListener;
    public ActivityTimerHandler timerHandler;
    /**
     * Milliseconds since boot from SystemClock.elapsedRealtime, shared by every helper and written
     * by startTimer and each timer tick.
     */
    public static long lastActiveTime;

    public FlutterActivityHelper(FyMainActivity activity, CallHandler call) {
        this.activity = activity;
        this.callHandler = call;
    }

    /**
     * Because it is static, the handler keeps no hidden reference to the helper, and it runs on
     * the Looper of the thread that constructs it.
     */
    public static class ActivityTimerHandler extends Handler {
        public final WeakReference<FyMainActivity> activityRef;

        public ActivityTimerHandler(FyMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // 每分钟记录一次当前时间并再次排期
            if (msg.what == 0x11) {
                // The chain of delayed messages ends only when stopTimer clears the queue; any
                // other what value is ignored.
                long time = SystemClock.elapsedRealtime();
                FlutterActivityHelper.updateLastActiveTime(time);

                Message message = Message.obtain();
                message.what = 0x11;
                this.sendMessageDelayed(message, 60 * 1000);
            }

        }
    }

    public static long updateLastActiveTime(long time) {
        lastActiveTime = time;
        return time;
    }

    public FlutterFragment getFlutterFragment() {
        return flutterFragment;
    }

    public final void initView() {
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // The tag lookup only chooses between add and replace; either way, a new fragment on the
        // cached engine with texture rendering ends up in the container.
        flutterFragment = (FlutterFragment) fm.findFragmentByTag("flutter_fragment");
        if (flutterFragment == null) {
            Log.d("devtag", "FyMainActHelper initView fragment = nil");
            flutterFragment = FlutterFragment.withCachedEngine("com_engine_id").renderMode(RenderMode.texture).build();
            FragmentTransaction fragmentTransaction = fm.beginTransaction().add(R.id.fragment_container, flutterFragment, "flutter_fragment");
            fragmentTransaction.commit();
        } else {
            Log.d("devtag", "FyMainActHelper initView fragment != nil");
            flutterFragment = FlutterFragment.withCachedEngine("com_engine_id").renderMode(RenderMode.texture).build();
            FragmentTransaction fragmentTransaction = fm.beginTransaction().replace(R.id.fragment_container, flutterFragment, "flutter_fragment");
            fragmentTransaction.commit();
        }


        // A new plugin is built on each initView call, and initChannel is skipped when
        // EngineHolder has no engine, which leaves the calendar channel unregistered.
        pluginHandler = new CalendarPlugin();
        final FlutterEngine engine = EngineHolder.getInstance().getEngine();

        if (engine != null) {
            pluginHandler.initChannel(activity, engine.getDartExecutor().getBinaryMessenger());

            // The display listener is added only outside debug builds, and any exception while
            // adding it is ignored.
            if (!AppUtils.isDebug()) {
                try {
                    engine.getRenderer().addIsDisplayingFlutterUiListener(new EventListener());
                } catch (Exception e) {
                }
            }
        }

        // Names the plugin does not match reach callHandler only if one was given to the
        // constructor.
        if (callHandler != null) {
            pluginHandler.setCallHandler(callHandler);
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (flutterFragment != null) {
            flutterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void onResume() {
        if (flutterFragment != null) {
            flutterFragment.onResume();
        }
    }


    public void onCreate() {
        initView();
    }


    public void removeLayoutListener() {
        if (layoutListener != null && activity != null) {
            activity.getWindow().getDecorView()
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
        }

    }


    public void onNewIntent(@NonNull Intent intent) {
        if (flutterFragment != null) {
            flutterFragment.onNewIntent(intent);
        }
    }


    /**
     * Drops every pending tick and the handler itself, so a later startTimer builds a fresh one.
     */
    public void stopTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }


    public void onPostResume() {
        if (flutterFragment != null) {
            flutterFragment.onPostResume();
        }
    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (flutterFragment != null) {
            flutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Resets lastActiveTime at once and schedules the first tick one minute later. Calling it
     * again without stopTimer replaces timerHandler while the earlier handler keeps ticking, since
     * its pending message is never removed.
     */
    public void startTimer() {
        if (activity != null) {
            lastActiveTime = SystemClock.elapsedRealtime();
            timerHandler = new ActivityTimerHandler(activity);

            Message message = Message.obtain();
            message.what = 0x11;
            timerHandler.sendMessageDelayed(message, 60 * 1000);
        }
    }


    public void onTrimMemory(int level) {
        if (flutterFragment != null) {
            flutterFragment.onTrimMemory(level);
        }
    }


    public void onUserLeaveHint() {
        if (flutterFragment != null) {
            flutterFragment.onUserLeaveHint();
        }
    }
}
