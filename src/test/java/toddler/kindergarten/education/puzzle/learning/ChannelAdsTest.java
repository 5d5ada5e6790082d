/*
 * Checks the channel's ad jobs against a reset AdManager and AdNetwork, with each test starting
 * from a launched app and an empty log. Replies are numeric codes. adEvents turns the Analytics
 * log into the ordered ad_ event names, so a test can tell which reports a call produced.
 */
package toddler.kindergarten.education.puzzle.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.promo.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import standin.ads.AdNetwork;

/** Ad jobs on the channel. */
public class ChannelAdsTest extends AppTestCase {
    static final String PLAY = "z911059bb4a7a44ea6124a3553a0031b";
    static final String READY = "k692143729cc329bab07beda3d6bcc27";
    static final String TAG = "e9e7b605c913d3743565c227b79d6c70";

    @Before
    public void freshAds() {
        // Clearing the static instance and flags makes every test start uninitialized and unmuted.
        AdManager.instance = null;
        AdManager.sMuted = false;
        AdNetwork.released = false;
        launch();
        // Logs from launch are dropped, so adEvents sees only this test's calls.
        ShadowLog.clear();
    }

    static List<String> adEvents() {
        // The event name is taken as the third space-separated word of each message; a message
        // with fewer words would throw ArrayIndexOutOfBoundsException.
        return ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg.split(" ")[2])
                .filter(name -> name.startsWith("ad_")).collect(Collectors.toList());
    }

    @Test
    public void nothingAnswersReadyBeforeInit() {
        // Before the init call, every readiness query answers 0 and PLAY gets no reply at all.
        assertEquals(0, call(READY));
        assertEquals(0, call(TAG, "tagName", "banner"));
        assertEquals(NO_REPLY, call(PLAY, "videoName", "reward"));
        // The top call answers 1 but must not change isTop until init has run.
        assertEquals(1, call("x290f579ec2a287402a027c9188d3fe6", "isTop", true));
        assertFalse(AdManager.getInstance().isTop);
        assertTrue(adEvents().isEmpty());
    }

    @Test
    public void afterInitVideosPlayAndReport() {
        assertEquals(1, call("va83e9148ea52e700860cec74259eb31"));
        assertEquals(2, call(READY));
        assertEquals(1, call(TAG, "tagName", "banner"));
        // TAG without a tagName answers 0.
        assertEquals(0, call(TAG));
        assertEquals(1, call(PLAY, "videoName", "reward"));
        assertEquals(List.of("ad_request", "ad_start", "ad_complete"), adEvents());
        assertEquals(1, call("x290f579ec2a287402a027c9188d3fe6", "isTop", true));
        assertTrue(AdManager.getInstance().isTop);
        assertEquals(0, call("v65bd0b6fc9537d490e1d2f6bbf8e878"));
        assertEquals(true, call("isBannerReady"));
        assertEquals(Math.round(50 * main.getResources().getDisplayMetrics().density), call("getBannerHeight"));
    }

    @Test
    public void notReadyAnswersTwoAndMutedCompletesWithoutPlaying() {
        call("va83e9148ea52e700860cec74259eb31");
        AdManager.getInstance().release();
        assertEquals(0, call(READY));
        assertEquals(false, call("isBannerReady"));
        // With no ad loaded, PLAY answers 2 and reports only the request.
        assertEquals(2, call(PLAY, "videoName", "reward"));
        assertEquals(List.of("ad_request"), adEvents());
        AdManager.sMuted = true;
        // While muted, READY answers 2 even with nothing loaded. PLAY then answers 1 and adds only
        // another request event, so the video counts as done without start or complete events.
        assertEquals(2, call(READY));
        assertEquals(1, call(PLAY, "videoName", "reward"));
        assertEquals(List.of("ad_request", "ad_request"), adEvents());
    }
}
