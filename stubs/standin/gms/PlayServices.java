// Stand-in for Google Play services' back ends (not available on this host): the advertising id
// and the push token are each a random UUID, kept across runs.
package standin.gms;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlayServices {

    public static String getAdvertisingId(Context context) {
        return kept(context, "advertising_id");
    }

    public static String getPushToken(Context context) {
        return kept(context, "push_token");
    }

    /**
     * Play services gives a device-wide advertising id and a server-issued push token; here each
     * is a UUID kept only in this app's preferences.
     */
    public static synchronized String kept(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("play_services", Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
