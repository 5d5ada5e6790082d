/*
 * End-to-end startup tests built on AppTestCase. They cover creating the application, the
 * agreement dialog on the start page, the main page hosting Flutter, and a repeating timer tied to
 * the resumed state. Channel replies are read with call, and analytics is checked through what
 * ShadowLog captured under the Analytics tag.
 */
package toddler.kindergarten.education.puzzle.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.core.AppState;
import app.core.AppUtils;
import app.flutter.EngineHolder;
import app.flutter.FlutterActivityHelper;

import com.fy.com.R;
import com.model.base.BaseApp;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

public class AppStartTest extends AppTestCase {

    @Test
    public void modulesRunAtStartInPriorityOrder() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApp.app());
        assertTrue(AppState.startTimeMillis > 0);
        assertTrue(new File(app.getFilesDir(), "mmkv").isDirectory());
        assertTrue(AppUtils.isFirstLaunch());
        // The engine held by EngineHolder must be the same instance that is cached under this id.
        assertSame(EngineHolder.getInstance().getEngine(), FlutterEngineCache.getInstance().get("com_engine_id"));
    }

    @Test
    public void launchOpensMainPageWithFlutterOnTheChannel() {
        // The flag is cleared and old logs are dropped first, so the log check below sees only
        // this launch.
        AppState.debugFlag = false;
        ShadowLog.clear();
        launch();
        assertTrue(AppUtils.isAgreed());
        // After the agreement the start page hands off to the main page and finishes itself.
        assertTrue(start.get().isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FlutterFragment);
        assertEquals("Android", call("operating_system"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("flutter_ui_displayed")));
    }

    @Test
    public void disagreeingClosesTheStartPage() {
        // The start page is set up by hand instead of through launch, so the dialog can be
        // declined rather than accepted.
        start = Robolectric.buildActivity(StartActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's work is posted to the main looper; idling for zero runs whatever is already
        // due.
        idle(Duration.ZERO);
        assertTrue(start.get().isFinishing());
        // Declining starts no activity, so the main page never opens.
        assertNull(shadowOf(start.get()).getNextStartedActivity());
        assertFalse(AppUtils.isAgreed());
    }

    @Test
    public void unknownCallGoesToMainActivityHandler() {
        launch();
        assertNotNull(main.helper.pluginHandler.callHandler);
        // A method nobody handles must reach notImplemented, which send records as
        // NOT_IMPLEMENTED.
        assertEquals(NOT_IMPLEMENTED, call("noSuchMethod"));
    }

    @Test
    public void timerRecordsActivityEveryMinuteWhileResumed() {
        launch();
        long started = FlutterActivityHelper.lastActiveTime;
        // Sixty-one seconds passes one full minute, so at least one tick has updated
        // lastActiveTime.
        idle(Duration.ofSeconds(61));
        long ticked = FlutterActivityHelper.lastActiveTime;
        assertTrue(ticked > started);
        // After the pause, two more minutes pass with no change, which shows the timer stops once
        // the page leaves the resumed state.
        mainController.pause();
        idle(Duration.ofSeconds(121));
        assertEquals(ticked, FlutterActivityHelper.lastActiveTime);
    }
}
