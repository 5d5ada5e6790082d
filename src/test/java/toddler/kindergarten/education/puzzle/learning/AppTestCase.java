/*
 * Shared base for the channel tests. launch drives StartActivity, accepts an agreement dialog if
 * one appears, and builds MainActivity from the intent the start page fired. send and call then
 * talk to the app's channel on the held engine the way Dart code would. Robolectric's paused main
 * looper is advanced by idle, so posted work and replies actually run.
 */
package toddler.kindergarten.education.puzzle.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.bridge.ChannelManager;
import app.flutter.EngineHolder;
import app.framework.ServiceManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.calendar.CalendarProvider;

/**
 * Starts the app as the device would and plays the Dart side of the channel.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Markers that call returns: NO_REPLY when nothing answered in time, NOT_IMPLEMENTED when the
     * handler declined the method.
     */
    public static final Object NO_REPLY = "no reply";
    public static final Object NOT_IMPLEMENTED = "not implemented";
    public ActivityController<StartActivity> start;
    public ActivityController<MainActivity> mainController;
    public MainActivity main;

    /** Each test gets new services, such as an empty order book. */
    @Before
    public void freshServices() {
        // ServiceManager is a singleton, so without this its services would carry over from an
        // earlier test.
        ServiceManager.getInstance().services.clear();
    }

    /** Launcher start, the user's agreement, then the main page that launchMain opens. */
    public MainActivity launch() {
        // The provider is registered before any activity is built, so it is already in place
        // during their setup.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        start = Robolectric.buildActivity(StartActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No dialog appears when agreement was already given, so the positive click is skipped.
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the click's posted work, so the start page fires its next intent.
            idle(Duration.ZERO);
        }
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        // Building from the captured intent keeps any extras the start page put on it.
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = mainController.get();
        return main;
    }

    public static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    public static void idle(Duration time) {
        // Advances the main looper's clock, running every task that falls due within the given
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Sends the call on the app's channel and returns every reply that came within a second. */
    public static List<Object> send(String method, Map<String, Object> args) {
        List<Object> replies = new ArrayList<>();
        EngineHolder.getInstance().getEngine().getDartExecutor()
                .send(ChannelManager.channelName, new MethodCall(method, args), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void notImplemented() {
                        replies.add(NOT_IMPLEMENTED);
                    }
                });
        // 1100 ms covers handlers that reply after up to about a second; anything later is not
        // collected.
        idle(Duration.ofMillis(1100));
        return replies;
    }

    /** The first reply to method with the given key, value pairs, or NO_REPLY. */
    public static Object call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Arguments come as alternating key and value; an odd count throws
            // ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException. E.g.
            // call("m", "url", "x") sends {url=x}.
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        List<Object> replies = send(method, args);
        // Only the first reply counts, so a handler that answers twice looks like one that
        // answered once.
        return replies.isEmpty() ? NO_REPLY : replies.get(0);
    }
}
