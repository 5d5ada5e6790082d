/*
 * A lazily created singleton that forwards advertising ID lookups to
 * PlayServices.getAdvertisingId.
 */
package platform.sdk.util;

import android.content.Context;

import standin.gms.PlayServices;

public class AdvertisingIdHelper {
    /**
     * This field is public and mutable, so any code can reset or replace it; getInstance creates
     * an instance only while the field is null.
     */
    public static AdvertisingIdHelper instance;

    public static synchronized AdvertisingIdHelper getInstance() {
        if (instance == null) {
            instance = new AdvertisingIdHelper();
        }
        return instance;
    }

    public String getAdvertisingId(Context context) {
        return PlayServices.getAdvertisingId(context);
    }
}
