/*
 * Gates ad calls on an enabled flag that starts false, so until enable runs most methods do
 * nothing or report failure. Playback sends request, start and outcome events to EventReporter and
 * relays the result code to the caller's listener. The static sMuted flag turns both readiness and
 * playback into immediate success. The single instance comes from double-checked lazy creation.
 */
package app.promo;

import android.app.Activity;

import app.core.AppUtils;
import app.framework.callback.ResultCallback;
import app.framework.util.LogUtil;
import app.stats.EventReporter;

import java.util.HashMap;

import standin.ads.AdNetwork;

public class AdManager {
    public static AdManager instance;
    public static boolean sMuted;
    public boolean enabled = false;
    public boolean isTop;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public boolean isAdReady() {
        if (!enabled) {
            return false;
        }
        // While muted, readiness is reported as true without asking the ad layer.
        if (sMuted) {
            return true;
        }
        return AppUtils.isAdLoaded();
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    public void setSound(boolean on) {
        if (!enabled) {
            return;
        }
        AppUtils.setAdSound(on);
    }

    public boolean showAd(Activity activity, String posId) {
        if (!enabled) {
            return false;
        }
        AppUtils.showAd(activity, posId);
        return true;
    }

    public void playAd(Activity activity, final String adId, final ResultCallback listener) {
        playAdWithCallback(activity, adId, null, listener);
    }
    public void playAdWithCallback(final Activity activity, final String adId, final HashMap<String, Object> param, final ResultCallback listener) {
        if (!enabled) {
            return;
        }
        EventReporter.reportAdRequest(adId, param);
        // Muted mode returns code 1, the code the playback callback treats as complete, without
        // showing anything and without a start event.
        if (sMuted) {
            if (listener != null) {
                listener.onResult(1);
            }
            return;
        }
        if (isAdReady()) {
            EventReporter.reportAdStart(adId, param);
            AppUtils.playAd(activity, 0, new ResultCallback() {
                @Override
                public void onResult(int code) {
                    LogUtil.info("AD", "playStatus:" + code);
                    // Codes 0 and 2 are reported as status events with the code as text and 1 as
                    // completion; any other code is only logged and then forwarded.
                    if (code == 2) {
                        EventReporter.reportAdStatus(adId, code+"", param);
                    } else if (code == 1) {
                        EventReporter.reportAdComplete(adId, param);
                    } else if (code == 0) {
                        EventReporter.reportAdStatus(adId, code+"", param);
                    }
                    if (listener != null) {
                        listener.onResult(code);
                    }
                }
            });
        } else {
            // Not ready yields code 2 and no start event, although the request event has already
            // been sent.
            if (listener != null) {
                listener.onResult(2);
            }
        }
    }

    /**
     * Whether the ad network has the placement named tag turned on.
     */
    public boolean isTagEnabled(Activity activity, String tag) {
        if (!enabled) {
            return false;
        }
        return AdNetwork.isPlacementEnabled(tag);
    }

    public void setTop(boolean top) {
        if (!enabled) {
            return;
        }
        isTop = top;
    }

    /**
     * Unlike the other methods, this runs whether or not the manager is enabled.
     */
    public void release() {
        AppUtils.releaseAd();
    }
}
