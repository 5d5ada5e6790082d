/*
 * Static helpers that read app and device facts, clean and encode text, open store, web and share
 * pages, and pass ad, order and event calls on. Every helper that takes no Context goes through
 * app(), so BaseApp must hold the application before any of them runs. Order helpers look up
 * OrderService through ServiceManager on each call. When no service is registered, they do nothing
 * or return an empty string. Whether paying is possible is a flag in the "app_utils" preferences
 * file, and only enablePay and disablePay write it.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import app.framework.ServiceManager;
import app.framework.callback.ResultCallback;
import app.framework.pay.OrderCallback;
import app.framework.pay.SubStatusCallback;
import app.framework.service.OrderService;
import app.framework.util.ActivityTracker;
import app.promo.PayManager;

import com.base.app.combasic.ComStartAct;
import com.fy.base.FyMainActivity;
import com.model.base.BaseApp;
import com.model.base.manager.UserTimeManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import standin.ads.AdNetwork;
import standin.analytics.Analytics;

/**
 * The app's side of the channel jobs: device and app facts, text, pages, ads, orders and events.
 */
public class AppUtils {
    /** Product id of the "remove ads" purchase. */
    public static final String REMOVE_ADS_ID = "remove_ads";

    /**
     * Returns whatever BaseApp holds, which is null until ContextInitializer.init has stored the
     * application.
     */
    public static Context app() {
        return BaseApp.app();
    }

    /**
     * The system hands back the same cached SharedPreferences object for one file name within a
     * process, so a flag written below is seen by later reads at once.
     */
    public static SharedPreferences prefs() {
        return app().getSharedPreferences("app_utils", Context.MODE_PRIVATE);
    }

    // ---- app and device

    public static String getAppVersion() {
        // A lookup of the app's own package is expected to succeed; the empty string only covers
        // the checked exception.
        try {
            return app().getPackageManager().getPackageInfo(getBundleId(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannel() {
        try {
            // Without GET_META_DATA, metaData stays null. A missing meta-data block, a missing
            // "CHANNEL" key, or a value that is not a string (for example a numeric value such as
            // 123) all give "".
            ApplicationInfo info = app().getPackageManager().getApplicationInfo(getBundleId(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getBundleId() {
        return app().getPackageName();
    }

    public static String getAppName() {
        return app().getApplicationInfo().loadLabel(app().getPackageManager()).toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * For a default locale of English in the United States, getLanguage gives "en", this method
     * gives "en_US" and getRegion gives "US".
     */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getNetworkType() {
        // A missing connectivity service and having no connected active network both yield "none".
        // Any connected type that is not Wi-Fi, Ethernet included, is reported as "mobile".
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceId() {
        // Since Android 8 this value differs per app signing key and per user, and it can change
        // after a factory reset.
        return Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemInfo() {
        try {
            // put throws only for a null name or a non-finite number, so the "{}" fallback is not
            // expected with these fixed keys. A typical result is
            // {"system":"Android","version":"13","sdk":33}.
            return new JSONObject().put("system", getSystemName()).put("version", Build.VERSION.RELEASE)
                    .put("sdk", Build.VERSION.SDK_INT).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static String getDeviceInfo() {
        try {
            return new JSONObject().put("manufacturer", Build.MANUFACTURER).put("brand", Build.BRAND)
                    .put("model", Build.MODEL).put("device", Build.DEVICE).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static Map<String, Integer> getScreenSize(Activity activity) {
        // The pixels come from the activity's own resources, so width and height swap when the
        // activity rotates.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Map<String, Integer> size = new HashMap<>();
        size.put("width", metrics.widthPixels);
        size.put("height", metrics.heightPixels);
        return size;
    }

    public static boolean isDebug() {
        return AppState.debugFlag;
    }

    public static boolean isFirstLaunch() {
        // This only means something after UserTimeManager.init has run in this process; before
        // that launchCount is 0 and this returns false.
        return UserTimeManager.getInstance().isFirstLaunch();
    }

    public static boolean isAgreed() {
        // Reads the "agreed" flag that the launch screen saves when the user accepts the
        // agreement.
        return ComStartAct.isAgreed(app());
    }

    public static boolean isNotificationEnabled(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return isPackageInstalled(context, "com.google.android.gms");
    }

    /**
     * This answers for the fixed package name below, not for the calling app.
     */
    public static boolean isAppInstalled(Activity activity) {
        return isPackageInstalled(activity, "com.android.vending");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // On Android 11 and later, packages that the manifest does not declare as visible are
        // hidden, and this then returns false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getString(Context context, String key, String def) {
        // A null key skips getIdentifier and gives id 0. A key that names no string resource also
        // gives 0, so both cases return def.
        int id = key == null ? 0 : context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? def : context.getString(id);
    }

    // ---- text

    /** Puts replace in place of each character that is not a letter, digit or space. */
    public static String replaceString(String str, String replace) {
        if (str == null) {
            return "";
        }
        // quoteReplacement keeps any '$' or '\' in replace literal, and a null replace deletes the
        // characters. Example: "a-b c!" with "_" gives "a_b c_".
        return str.replaceAll("[^\\p{L}\\p{N} ]", Matcher.quoteReplacement(replace == null ? "" : replace));
    }

    /** Keeps only the letters and digits. */
    public static String filterText(String text) {
        // Spaces and punctuation are dropped too. Example: "Hi, 2u!" gives "Hi2u".
        return text == null ? "" : text.replaceAll("[^\\p{L}\\p{N}]", "");
    }

    public static String processBody(String body) {
        if (body == null) {
            return "";
        }
        // NO_WRAP keeps the whole encoding on one line. Example: "hi" gives "aGk=", and null gives
        // "" instead of being encoded.
        return Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String buildUniqueId(String gameName, String businessName) {
        // Example: "g" and "b" give "g_b_" followed by 32 hex digits, the 36-character random UUID
        // with its dashes removed. A null name appears as "null".
        return gameName + "_" + businessName + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    // ---- pages

    /** Opens this app's store page, in the store app or else in the browser. */
    public static void openStore(Activity activity) {
        String id = activity.getPackageName();
        // The market: scheme needs a store app to handle it. When none does, the web page is
        // opened instead, and openUrl also swallows a second ActivityNotFoundException.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + id);
        }
    }

    /**
     * This and the six openers below all call openStore, so changing openStore changes every one
     * of them.
     */
    public static void rateApp(Activity activity) {
        openStore(activity);
    }

    public static void openAppStore(Activity activity) {
        openStore(activity);
    }

    public static void openStorePage(Activity activity) {
        openStore(activity);
    }

    public static void openAppPage(Activity activity) {
        openStore(activity);
    }

    public static void openComment(Activity activity) {
        openStore(activity);
    }

    public static void openStoreComment(Activity activity) {
        openStore(activity);
    }

    public static void openLocalComment(Activity activity) {
        openStore(activity);
    }

    public static void openUrl(Activity activity, String url) {
        // A null or empty url does nothing, and a url that no app can open only prints the stack
        // trace.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shows file:///android_asset/htmlFileName in a dialog with the title. */
    public static void openHtmlPage(Activity activity, String title, String htmlFileName) {
        WebView webView = new WebView(activity);
        // A new WebView is built on every call. Example: "terms.html" loads terms.html from the
        // app's assets folder. The OK button has no listener, so it only dismisses the dialog.
        webView.loadUrl("file:///android_asset/" + htmlFileName);
        new AlertDialog.Builder(activity).setTitle(title).setView(webView)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void restartApp(Activity activity) {
        // The launch intent is null when the package has no launcher activity, and then nothing
        // happens. NEW_TASK together with CLEAR_TASK starts the launch activity in a fresh task
        // and finishes the old task's activities, while the process keeps running.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    public static void exitApp(Activity activity) {
        // The loop runs over the tracker's copy, so destroys that follow finish() cannot disturb
        // it. The given activity is finished even when the tracker does not list it, and finishing
        // an activity twice has no further effect.
        for (Activity a : ActivityTracker.getInstance().getActivities()) {
            a.finish();
        }
        activity.finish();
    }

    public static void copyText(Activity activity, String content) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever was on the clipboard, and "text" becomes its description.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    public static void shareText(Activity activity, String content, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // createChooser shows the system chooser, with title, every time, even when the user has
        // set a default app for text.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** Hides the bars of the top activity again when it is a main page that hides them. */
    public static void runOnUiThreadTask() {
        // Only a FyMainActivity on top is touched; any other top activity, or none, leaves the
        // bars as they are. Nothing here posts to the main thread, so the caller must already be
        // on it.
        Activity top = ActivityTracker.getInstance().getTopActivity();
        if (top instanceof FyMainActivity) {
            ((FyMainActivity) top).hideBars();
        }
    }

    // ---- ads

    public static boolean isAdLoaded() {
        return AdNetwork.isLoaded();
    }

    public static void showAd(Activity activity, String posId) {
        AdNetwork.show(activity, posId);
    }

    public static void playAd(Activity activity, int type, ResultCallback callback) {
        // The method reference passes the ad's result code on to callback.onResult unchanged. A
        // null callback throws right here, when the reference is created.
        AdNetwork.play(activity, type, callback::onResult);
    }

    public static void setAdSound(boolean on) {
        AdNetwork.setSound(on);
    }

    public static void releaseAd() {
        AdNetwork.release();
    }

    public static boolean isBannerReady() {
        return AdNetwork.isBannerReady();
    }

    public static int getBannerHeight() {
        return AdNetwork.getBannerHeight(app());
    }

    public static boolean isAdRemoved() {
        // There is no separate flag: ads count as removed when the order service restores a
        // non-empty order for REMOVE_ADS_ID. With no service, or a null result, this is false.
        return !TextUtils.isEmpty(restoreOrder(REMOVE_ADS_ID));
    }

    // ---- orders

    public static OrderService orderService() {
        // This is looked up on every call, but ServiceManager caches the answer, including null
        // when no implementation is registered.
        return ServiceManager.getInstance().getService(OrderService.class);
    }

    public static void createOrder(String id, OrderCallback callback) {
        OrderService service = orderService();
        // With no service the callback is never invoked, so a caller waiting on it gets no answer
        // at all.
        if (service != null) {
            service.createOrder(id, callback);
        }
    }

    public static void querySubStatus(String id, SubStatusCallback callback) {
        OrderService service = orderService();
        if (service != null) {
            service.querySubStatus(id, callback);
        }
    }

    public static String restoreOrder(String id) {
        OrderService service = orderService();
        return service == null ? "" : service.restoreOrder(id);
    }

    public static void enablePay() {
        // apply writes to disk in the background but updates the shared in-memory preferences at
        // once, so isPayAvailable sees the change immediately.
        prefs().edit().putBoolean("pay_enabled", true).apply();
    }

    public static void disablePay() {
        prefs().edit().putBoolean("pay_enabled", false).apply();
    }

    public static boolean isPayAvailable() {
        // False on an install where enablePay has never been called.
        return prefs().getBoolean("pay_enabled", false);
    }

    public static void refreshSession() {
        PayManager.getInstance().refreshOrders();
    }

    // ---- events

    public static void logEvent(String name, Map<String, Object> params) {
        // All three log methods call the same Analytics.logEvent and differ only in the first
        // argument, which names the target.
        Analytics.logEvent("analytics", name, params);
    }

    public static void logAppsflyerEvent(String name, Map<String, Object> params) {
        Analytics.logEvent("appsflyer", name, params);
    }

    public static void logFirebaseEvent(String name, Map<String, Object> params) {
        Analytics.logEvent("firebase", name, params);
    }
}
