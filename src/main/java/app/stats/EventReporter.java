/*
 * Builds the parameter maps for app, ad and order events and sends every one through
 * AppUtils.logEvent under the event's name.
 */
package app.stats;

import app.core.AppState;
import app.core.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The one event reporter: every event goes to AppUtils.logEvent.
 */
public class EventReporter {

    public static void postAppHome() {
        postSinceStart("app_home");
    }

    public static void postStart() {
        postSinceStart("app_start");
    }

    public static void postSinceStart(String name) {
        Map<String, Object> params = new HashMap<>();
        // The elapsed milliseconds since AppState.startTimeMillis. Example: a start of 1000 and a
        // current time of 3500 give an ms of 2500.
        params.put("ms", System.currentTimeMillis() - AppState.startTimeMillis);
        AppUtils.logEvent(name, params);
    }

    public static void report(String name, String json) {
        Map<String, Object> params = new HashMap<>();
        // The JSON is passed on unparsed, as a string under "json".
        params.put("json", json);
        AppUtils.logEvent(name, params);
    }

    public static void reportAdRequest(String adId, Map<String, Object> param) {
        reportAd("ad_request", adId, null, param);
    }

    public static void reportAdStart(String adId, Map<String, Object> param) {
        reportAd("ad_start", adId, null, param);
    }

    public static void reportAdComplete(String adId, Map<String, Object> param) {
        reportAd("ad_complete", adId, null, param);
    }

    public static void reportAdStatus(String adId, String status, Map<String, Object> param) {
        reportAd("ad_status", adId, status, param);
    }

    public static void reportAd(String name, String adId, String status, Map<String, Object> param) {
        // Copies param, so the caller's map is never changed. ad_id then overwrites any key of the
        // same name, and status is added only when it is non-null, which only reportAdStatus
        // supplies.
        Map<String, Object> params = param == null ? new HashMap<>() : new HashMap<>(param);
        params.put("ad_id", adId);
        if (status != null) {
            params.put("status", status);
        }
        AppUtils.logEvent(name, params);
    }

    public static void reportNewOrder(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", id);
        AppUtils.logEvent("new_order", params);
    }
}
