// Stand-in for the ad network's SDK (not available on this host): an ad is always loaded until
// released, a played ad completes at once, and shown ads are only recorded.
package standin.ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public class AdNetwork {
    public static boolean released;
    public static boolean sound = true;
    public static final List<String> shown = new ArrayList<>();

    public static boolean isLoaded() {
        return !released;
    }

    /** Every named placement is on. */
    public static boolean isPlacementEnabled(String tag) {
        return tag != null && !tag.isEmpty();
    }

    public static void show(Activity activity, String posId) {
        shown.add(posId);
    }

    /** Completes with 1 when an ad is loaded, else 0. */
    public static void play(Activity activity, int type, IntConsumer done) {
        done.accept(isLoaded() ? 1 : 0);
    }

    public static void setSound(boolean on) {
        sound = on;
    }

    public static void release() {
        released = true;
    }

    public static boolean isBannerReady() {
        return isLoaded();
    }

    /** The standard banner height, 50 dp, in pixels. */
    public static int getBannerHeight(Context context) {
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
