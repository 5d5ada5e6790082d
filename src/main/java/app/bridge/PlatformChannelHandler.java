/*
 * Serves native requests from the Flutter side of the app. initChannel attaches a handler to the
 * default MethodChannel, and dispatchMethodCall routes each incoming call, by its exact method
 * name, to one handler method; names that match nothing are answered as not implemented. Most
 * handlers read named arguments from the MethodCall, pass them to AppUtils, AdManager, PayManager,
 * ShareHelper, AesHelper or a service from ServiceLocator, and reply through the same Result,
 * usually turning booleans into 1 or 0. Some replies wait for an ad, video-compose or product-info
 * callback, and those paths depend on the Result being answered exactly once. initChannel must run
 * before any call arrives, and the Activity it receives is the one every handler works with.
 */
package app.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.callback.PurchaseCallback;
import app.core.AppState;
import app.core.AppUtils;
import app.stats.EventReporter;
import app.promo.AdManager;
import app.promo.PayManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import platform.sdk.ServiceLocator;
import platform.sdk.ad.VideoAdCallback;
import platform.sdk.callback.ComposeCallback;
import platform.sdk.net.PayRequestConfig;
import platform.sdk.service.ErrorReporter;
import platform.sdk.service.PushService;
import platform.sdk.service.VideoComposer;
import platform.sdk.util.AdvertisingIdHelper;
import platform.sdk.util.AesHelper;
import platform.sdk.util.CountryHelper;
import platform.sdk.util.LaunchRecorder;
import platform.sdk.util.LogHelper;
import platform.sdk.util.ShareHelper;

import java.util.HashMap;

/**
 * Holds no state besides the channel, so one instance can serve one channel. Every handler gets
 * the Activity captured by initChannel rather than looking one up.
 */
public class PlatformChannelHandler {

    /**
     * Stays null until initChannel runs. It is reassigned if initChannel is called again.
     */
    public MethodChannel channel;

    /**
     * Must be called once the Flutter engine's BinaryMessenger exists and before the Dart side
     * sends any call. The anonymous handler keeps a reference to activity for as long as the
     * channel holds the handler.
     */
    public void initChannel(final Activity activity, BinaryMessenger messenger) {
        // ChannelManager picks the channel name, so the Dart side has to open a channel under that
        // same name.
        ChannelManager channelManager = new ChannelManager(messenger);
         channel = channelManager.getDefaultChannel();
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                // An unmatched method name is answered as not implemented.
                if (!dispatchMethodCall(activity , call , result)) {
                    result.notImplemented();
                }

            }


        });
     }
    /**
     * Returns true when call.method matched a branch, and false only from the final else, so the
     * caller can tell handled calls from unknown ones. The names are compared with equals in
     * written order and the first match wins. A true result does not mean a reply was sent:
     * replying is left to each handler, and some of them reply later from a callback. This method
     * never calls notImplemented itself, so it can also be called from another handler chain
     * without replying.
     */
    public boolean dispatchMethodCall(final Activity activity, @NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
            if (call.method.equals("gac7406341f34c8348f2daf4f0600bd8")) {
                getAdvertisingId(call, result, activity);  //广告id

            } else if (call.method.equals("h0a864bddef9870719c17bb904f3e4c1")) {
                getSdkInt(call, result, activity); //sdk版本

            } else if (call.method.equals("j6e3adb9fd67de74f79ac45a474e4b91")) {
                getStringResource(call, result, activity);  //获取string.xml资源

            } else if (call.method.equals("k5a118cfad89115e4465ac0c1d87f567")) { //评分
                rateApp(result, activity);
            } else if (call.method.equals("g84f097fa0f6b218dabb5c1b7f2e9a8a")) {  //复制/分享文字
                shareText(call, result, activity);
            } else if (call.method.equals("zd4b5a190e35eb805b16509c4bd9be00")) {  //本地评论
                openLocalComment(activity, result);

            } else if (call.method.equals("x9fe42e5d4f1fdf3e7e9dea1bd3acd69")) {  //检查是是否同意用户协议
                isAgreed(result);

            } else if (call.method.equals("ra99d097b9b5616ea53037e0d955f574")) { //检查是否已经安装Google Play服务
                isPlayServicesAvailable(activity, result);

            } else if (call.method.equals("bebb73275b2496974a5954e9f9c2bb67")) { //调用APP STORE
                openAppStore(activity, result);

            } else if (call.method.equals("bebb73275b2496974a5954e9f9c2bb68")) {  //打开网页
                openUrl(activity, call, result);

            } else if (call.method.equals("bebb73275b2496974a5954e9f9c2bb69")) {   //打开网页
                openHtmlPage(activity, call, result);
            } else if (call.method.equals("k4f8ee9b5e951dc906b3d83023ec1acd")) { //重启APP
                restartApp(activity, result);
            } else if (call.method.equals("td30e99778332691a8f00893cc019126")) { //保存图片
                saveImage(activity, call, result);
            } else if (call.method.equals("jbbc8b2886d5ea2f4e85b5fb340ef8b2")) {
                LogHelper.logTag("FyPlatformHelper", "shareVideoSystem");
                shareVideo(activity, call, result);

            } else if (call.method.equals("e991dffa844ac2ebb59c628dbf3ba849")) { //是否是有效的用于分享的视频
                isVideoValid(activity, call, result);

            } else if (call.method.equals("acf593ce90fc198e8bacfab675a773c8")) { //是否有效的分享图片-instagram
                checkImageInstagram(activity, call, result);

            } else if (call.method.equals("z8f2ecc3d5966b930f65be27ce4d3af1")) { //该路径图片是否可以保存到相册
                isImageSavable(activity, call, result);

            } else if (call.method.equals("o688f5e7f577ba99619ee8b74b2a751c")) { //是否有效的图片（大小和尺寸）
                isImageSupported(activity, call, result);

            } else if (call.method.equals("shareImageTikTok")) { //shareImageTikTok
                checkImageTikTok(activity, call, result);

            } else if (call.method.equals("becaf22f1a85ca898d909e1cdce50feb")) {// 发送统计事件
                logAnalyticsEvent(activity, call, result);

            }else if (call.method.equals("onNewEventAppsflyer")) {// 发送统计事件
                logAppsflyerEvent(activity, call, result);
            }else if (call.method.equals("onNewEventFirebase")) {// 发送统计事件
                logFirebaseEvent(activity, call, result);

            } else if (call.method.equals("q74b3b25d5b801b055926a18e9f9a63d")) { //获取app version
                getAppVersion(call, result);

            } else if (call.method.equals("ebccaee6027efd46e53d1e08c439c3e0")) { //获取channel
                getChannel(call, result);

            } else if (call.method.equals("h12acd0fa78257ad10c1e1a3dc35a7b2")) { //应用是否安装
                isAppInstalled(activity, result);

            } else if (call.method.equals("va4a70133457944536893febe3de3c6a")) { //退出activity
                finishActivity(result, activity);

            } else if (call.method.equals("v65bd0b6fc9537d490e1d2f6bbf8e878")) { //广告移除
                isAdFree(result);

            } else if (call.method.equals("y01478ef23023df1d21013f044611c60")) { //用于关闭
                exitApp(activity, result);

            } else if (call.method.equals("s2f0722190b5a9b785c9c5dbb65d9b21")) {
                // Replies 1 without doing any work. The Dart side only gets an acknowledgement.
                result.success(1);

            } else if (call.method.equals("u437cf219f1f3e036a5882b6fc737060")) { //将错误信息上报
                logThrowable(call, result);

            } else if (call.method.equals("u437cf219f1f3e036a5882b6fc737061")) {
                reportNativeError(call, result);

            } else if (call.method.equals("ea9714c6254bd9788f38cfedbeaadab0")) { //直接回1
                result.success(1);

            } else if (call.method.equals("l998036c927767468c07536bd9e20c7d")) {
                // Another name that only acknowledges with 1 and changes nothing.
                result.success(1);

            } else if (call.method.equals("z911059bb4a7a44ea6124a3553a0031b")) {
                LogHelper.logTag("FyPlatformHelper", "showVideoAd");
                playVideoAd(call, result, activity);

            } else if (call.method.equals("k692143729cc329bab07beda3d6bcc27")) { //视频是否已ready (2 已就绪, 0 未就绪)
                isVideoReady(result, activity);

            } else if (call.method.equals("e9e7b605c913d3743565c227b79d6c70")) {  //功能开关
                isTagEnabled(activity, call, result);

            } else if (call.method.equals("x290f579ec2a287402a027c9188d3fe6")) { //设置是否在前台
                setTopState(call, result);

            } else if (call.method.equals("va83e9148ea52e700860cec74259eb31")) { //广告初始化
                initAdManager(result);

            } else if (call.method.equals("ibc3e0a2d5cd6ba2b4e7bcab8275ed25")) {
                isDebugMode(result);

            } else if (call.method.equals("j1dd97cc63d9542cda5d71827c69d1f6")) { //内部评论
                LogHelper.logTag("FyPlatformHelper", "toComment");
                // This name and the one further down both route to openComment. Only the log tag
                // written before the call tells them apart.
                openComment(result, activity);

            } else if (call.method.equals("dgrht7cc6123442cdatgfb827c69tk89")) { //系统评论
                LogHelper.logTag("FyPlatformHelper", "toLocalMaketComment");
                openStoreComment(result, activity);

            } else if (call.method.equals("o895fef9a74a52279041dde133dadecb")) { //通知是否开启
                isNotificationEnabled(result, activity);

            } else if (call.method.equals("oee3224c78448c55fa371566aea015f0")) { //首次启动
                isFirstLaunch(result, activity);

            } else if (call.method.equals("x2ee4aaa165a2d65e0d15b92d261cd62")) {  //系统名
                getPlatformName(result, activity);

            } else if (call.method.equals("w49b9cb277681c43e8459cb107bb622d")) { //是否支持内购
                isPayAvailable(result, activity);
            }else if (call.method.equals("n63329761e76d054022178843a927a82")){ //通知ui线程
                runOnUiThreadAction(result,activity);
            }else if(call.method.equals("vbe0cd5392ea46d96653ffb669f60116")) { //获取当前地区
                getRegion(result, activity);
            }
          else  if (call.method.equals("m2cb1cd0477aaae6fbd90e6cd836111f")) { //系统评论
                LogHelper.logTag("FyPlatformHelper", "showSysComment");
                openComment(result, activity);

            }
            else if (call.method.equals("ic5497bef815c1cb598de0071eb47219")) {
                // Always replies false and has no side effects.
                result.success(false);

            } else if (call.method.equals("p6b347e11614f098372e5ac537c7a80d")) {  //强制切分屏
                forceSplitScreen(result, activity);

            } else if (call.method.equals("pfa13f7c7f516ff6b18498d092ceded6")) {  //获取默认banner
                getPlaceholder(result, activity);

            } else if (call.method.equals("cee1b5616eb6e4ded1799cdbecd64591")) {  //启动状态
                getLaunchStatus(result, activity);

            } else if (call.method.equals("x49f8b7fc043107edf1eb8a690021a3d")) {  //语言环境
                getLocale(result, activity);
            }else if (call.method.equals("tdb7d2ef8b4cebbfd64b46aa4cf139e5")) { //是否准备就绪（广告方法）
                // Replies 1 whatever the state of the ads, unlike isVideoReady, which asks
                // AdManager.
                isReady(result, activity);

            } else if (call.method.equals("ea67630675fb69f5738e252396da6a34")) { //打开设置
                openPermissionSettings(result, activity);

            } else if (call.method.equals("sb1e2740ed88754ee90fc8cd7d38ba36")) { //带参数打开url
                openUrlWithParams(call, result, activity);

            } else if (call.method.equals("vd55d96da2c59fdba11d0e6afbafd767")) {  //过滤字符
                replaceString(call, result, activity);
            }else if (call.method.equals("a4c2944125869c4e38eb27caa94c36f0")) {  //是否存在文字
                hasText(call, result, activity);
            } else if (call.method.equals("h461ebd2b773878eac9f78a891912d65")) { //调用消耗商品
                consumeProduct(call, result, activity);

            } else if (call.method.equals("bf893ee24950069dd823e083338a456d")) { //restorePurchase
                restorePurchase(call, result, activity);

            } else if (call.method.equals("f5693efe95344dd823e0833383r423r5")) { //cancelProduct
                cancelProduct(call, result, activity);

            } else if (call.method.equals("tc5d62be750feb4ae263f4e718e97cf4")) { //购买商品buyProduct
                buyProduct(call, result, activity);

            } else if (call.method.equals("c6e6d750bf6ae29a028849dd9af867f0")) { //恢复内购restoreProduct
                restoreProduct(call, result, activity);

            } else if (call.method.equals("pe810dcc7629263b2f3c961ce88aecb4")) {
                refreshSession(call, result, activity);

            } else if (call.method.equals("l80d14db2aa016185fbbe076b31d9cfa")) { //启用pay功能
                enableFeature(call, result, activity);
            } else if (call.method.equals("r2b88a14028a0148053e5bc747b8b2e8")) { //关闭pay功能
                disableFeature(call, result, activity);
            } else if (call.method.equals("i9e5fac41c2724538080aa1b291a7784")) { //设备id
                getDeviceId(call, result, activity);
            } else if (call.method.equals("yf757f729f06364c5d86bde438c04399")) {//生成唯一值
                getGameBusinessInfo(call, result, activity);

            } else if (call.method.equals("e347f2ba4f51bbcbe55e8896271d2bb4")) { //重置
                resetPurchases(call, result, activity);
            } else if (call.method.equals("fbcf66fb6f43005ab46dbff9dbe9658c")) {  // productCount
                getProductCount(call, result, activity);

            } else if (call.method.equals("ka5f43b47882455e772a15cdb8a9bc16")) { //unFinishOrders
                getUnfinishedOrders(call, result, activity);

            } else if (call.method.equals("ze58965390f0ec627c438dad2fef3006")) { //recoverOrder
                recoverOrder(call, result, activity);

            } else if (call.method.equals("qb4a90ab88a295ddb7e273cfbe0ccd1c")) { //finishOrder
                finishOrder(call, result, activity);

            } else if (call.method.equals("u6e2099efba2c8214fe49e3817a7d44b")) { //loadProductInfos
                loadProductInfos(call, result, activity);

            } else if (call.method.equals("i60fa646e7493feb43529984560dd73c")) { //getProductInfos
                getProductInfos(call, result, activity);

            } else if (call.method.equals("n462eaf57b3fb88864cd794dd177c780")) {  //isEnabled
                isEnabled(call, result, activity);

            } else if (call.method.equals("y99c66b0d83a1215f42340b12809d0aa")) { //获取屏幕分辨率
                getScreenSize(call, result, activity);

            } else if (call.method.equals("e97ade04445d8f4f8cb04eefb2e610e7")) {  //appPage
                openAppPage(call, result, activity);

            }else if (call.method.equals("xd8b163352d3bcb8a07402cdf3ca5887")) {  //storePage
                openStorePage(call, result, activity);

            }else if (call.method.equals("faf5c78b0b0c5bd137f006c6522f2685")) { // processBody
                processBody(call, result, activity);

            }     else if (call.method.equals("k609a7df9b9bff5eae6095ea7cfeab86")) { // 解密body
                decryptBody(call, result, activity);

            } else if (call.method.equals("decryptURLSafe")) { // 解密body
                decryptUrlSafe(call, result, activity);

            } else if (call.method.equals("decryptURLNoSafe")) { // 解密body
                decryptUrlNoSafe(call, result, activity);

            } else if(call.method.equals("nb81b318feedb395a3b9c4566257f50e")){ //system_info
                getSystemInfo(call, result, activity);

            }else if (call.method.equals("b90d7ff111f7691eff563d7d0783761e")) { //getDeviceInfo
                getDeviceInfo(call, result, activity);

            } else if (call.method.equals("t369067d423206e755f563b72005c191")) { // app名称 getAppName()
                getAppName(call, result, activity);

            } else if (call.method.equals("s1db8c23fefa50ed99a23b623fca70d9")) { // app名称 sendAppLabel()
                sendAppLabel(call, result, activity);

            } else if (call.method.equals("j467161841e592eb21d887f859ac952e")) {      //Android 无操作
                ignoreUrl(call, result, activity);

            } else if (call.method.equals("d13436a1d2cd6a010d89122f69c57915")) {   //设置ignore标记
                setIgnoreFlag(call, result, activity);

                // 本地推送
            } else if (call.method.equals("b0ee7a934f323d098cc101e31070d12c")) {  //scheduleNotification
                scheduleNotification(call, result, activity);

            } else if (call.method.equals("ee1845ab0beb2aadaeab2cdb4f8963af")) {// cancelNotification
                cancelNotification(call, result, activity);
            } else if (call.method.equals("z47e73765d458d23a15d2ad901c8b3fc")){ //语言区分
                getLanguage(call,result);
            }else if (call.method.equals("g6804a2cc5a3b2c1d660b35f2ecdd23d")){ //包名
                getBundleId(call,result);
            }else if (call.method.equals("u9f44081a3766192e392e31be2325205")){ // 获取网络类型
                getNetworkType(call,result);
            }else if (call.method.equals("qf4fbb07c384b3c5aa99d6adba9b3597")){ //机型
                getDeviceName(call,result);
            }else if (call.method.equals("b4ca5f5c10515eb30cb6ec9923f8e539")){ //初始化sdk
                initPlatformSdk(call,result, activity);
            }else if(call.method.equals("vd44e02a1c13aa690df0411265d27d32")){ // 获取推送token
                getPushToken(call,result);
            }
              else if (call.method.equals("9eb1960c09d4e9dae7693b743532a469")) { //打开订阅管理页
                openSubscriptions(call, result, activity);

            }else if (call.method.equals("putPayRequestHeader")) {
               storePayRequestHeader(call,result, activity);

            }else if(call.method.equals("fr4fbb07c384b3dfga99d6adba9b3jnh")){
                // Both this name and the plain "startWebPage" name below run the same handler with
                // the same arguments.
                startWebPage(call,result);

            }else if(call.method.equals("startWebPage")){
                startWebPage(call,result);

            }else if (call.method.equals("operating_system")) {
                getOperatingSystem(call, result);

            }else if (call.method.equals("operating_system_version")) {
                getOsVersion(call, result);

            }else if (call.method.equals("device_model")) {
                getDeviceModel(call, result);

            }else if (call.method.equals("postEventAppHome")) {
                reportAppHome(call, result);

            }else if (call.method.equals("postEventStart")) {
                reportAppStart(call, result);

            }else if (call.method.equals("getCountryCode")) {
                getCountry(call, result, activity);

            }else if (call.method.equals("isBannerReady")) {
                isBannerReady(call, result, activity);

            }else if (call.method.equals("getBannerHeight")) {
                getBannerSize(call, result, activity);

            }else if (call.method.equals("isShowLog")) {
                getLogEnabled(call, result, activity);

            }else if (call.method.equals("getLauncherDaysWithoutInterval")) {
                queryLauncherDays(call, result, activity);

            } else {
            // Reached only when no earlier branch matched. initChannel then answers
            // notImplemented, so the Dart caller gets a MissingPluginException instead of waiting
            // forever.
            return false;
        }
        return true;
    }

    /**
     * Replies the constant "Android" and ignores every argument.
     */
    public final void getOperatingSystem(MethodCall call, MethodChannel.Result result) {
        result.success("Android");
    }

    /**
     * Build.MODEL is the device model string the manufacturer sets at build time.
     */
    public final void getDeviceModel(MethodCall call, MethodChannel.Result result) {
        result.success(Build.MODEL);
    }

    /**
     * Replies the user-visible release string, such as "13", not the numeric API level that
     * getSdkInt returns.
     */
    public final void getOsVersion(MethodCall call, MethodChannel.Result result) {
        result.success(Build.VERSION.RELEASE);
    }

    /**
     * Replies an empty string once EventReporter.postAppHome returns. The reply says nothing about
     * whether the event was delivered.
     */
    public final void reportAppHome(MethodCall call, MethodChannel.Result result) {
        EventReporter.postAppHome();
        result.success("");
    }

  /**
   * Same pattern as reportAppHome, but for the start event.
   */
  public final void reportAppStart(MethodCall call, MethodChannel.Result result) {
      EventReporter.postStart();
      result.success("");
  }

    /**
     * TextUtils.isEmpty treats null as empty, so both a null and an empty country code reach Dart
     * as "". The Dart side never receives null from here.
     */
    public final void getCountry(MethodCall call, MethodChannel.Result result, Activity activity) {
        String countryCode =  CountryHelper.getCountryCode(activity);
        if (TextUtils.isEmpty(countryCode)) {
            result.success("");
        } else {
            result.success(countryCode);
        }

    }

    /**
     * Replies "" when no PushService is registered with ServiceLocator. Otherwise it forwards
     * whatever getToken returns without checking it.
     */
    public final void getPushToken(MethodCall call, MethodChannel.Result result){
        PushService pushService = ServiceLocator.getInstance().getService(PushService.class);
        if (pushService != null) {
            result.success(pushService.getToken());
        } else {
            result.success("");
        }

    }
    /**
     * The Activity argument is not used, because AppUtils answers from its own state.
     */
    public final void isBannerReady(MethodCall call, MethodChannel.Result result, Activity activity){
        result.success(AppUtils.isBannerReady());
    }
    public final void getBannerSize(MethodCall call, MethodChannel.Result result, Activity activity){
        result.success(AppUtils.getBannerHeight());
    }
    /**
     * Reads the static LogHelper.showLog field at the moment of the call. Later changes to the
     * field are not pushed to Dart.
     */
    public final void getLogEnabled(MethodCall call, MethodChannel.Result result, Activity activity){
        result.success(LogHelper.showLog);
    }

 public final void getLanguage(MethodCall call, MethodChannel.Result result){
     result.success(  AppUtils.getLanguage());
 }

    public final void getBundleId(MethodCall call, MethodChannel.Result result){
        result.success(AppUtils.getBundleId());
    }

    public final void getNetworkType(MethodCall call, MethodChannel.Result result){
     result.success( AppUtils.getNetworkType());
    }

    public final void getDeviceName(MethodCall call, MethodChannel.Result result){
     result.success(AppUtils.getDeviceName());
    }

    public void getRegion(MethodChannel.Result result , Activity activity){
        result.success(AppUtils.getRegion());
    }

    /**
     * The reply is sent without waiting for the task. If this call arrives on the UI thread,
     * runOnUiThread runs the task at once, before the reply goes out. From any other thread the
     * task is posted, and the 1 may reach Dart first.
     */
    public void runOnUiThreadAction(MethodChannel.Result result , Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.runOnUiThreadTask();
            }
        });
         result.success(1);
    }

    /**
     * Missing "key" or "def" arguments arrive as null and are passed through to AppUtils.getString
     * unchanged.
     */
    public void getStringResource(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {
        String key = call.argument("key");
        String def = call.argument("def");
        result.success(AppUtils.getString(activity, key, def));
    }

    /**
     * Replies the numeric API level as an int, for example 33, so the Dart side can branch on
     * platform features.
     */
    public void getSdkInt(MethodCall call, MethodChannel.Result result, Activity activity) {
        result.success(Build.VERSION.SDK_INT);
    }

    /**
     * Enables AdManager and replies 1. Ad calls such as playVideoAd go through the same AdManager
     * instance.
     */
    public void initAdManager(@NonNull MethodChannel.Result result) {
        AdManager.getInstance().enable();
        result.success(1);

    }

    public void rateApp(@NonNull MethodChannel.Result result, Activity activity) {
        AppUtils.rateApp(activity);
        result.success(1);

    }

    public void openLocalComment(Activity activity, @NonNull MethodChannel.Result result) {
        AppUtils.openLocalComment(activity);
        result.success(1);

    }

    /**
     * Turns the boolean into 1 or 0, because the Dart side of these checks expects integers rather
     * than booleans.
     */
    public void isAgreed(@NonNull MethodChannel.Result result) {
        result.success(AppUtils.isAgreed() ? 1 : 0);

    }

    /**
     * Answers 1 or 0 from AppUtils for the given Activity. Nothing is installed or updated here.
     */
    public void isPlayServicesAvailable(Activity activity, @NonNull MethodChannel.Result result) {
        result.success(AppUtils.isPlayServicesAvailable(activity) ? 1 : 0);

    }

    public void openUrlWithParams(@NonNull MethodCall call, MethodChannel.Result result, Activity activity) {
        String url = call.argument("url");
        String key = call.argument("key");
        HashMap paramsDic = call.argument("paramsDic");
        // Nothing is opened on Android, so the reply is 0.
        result.success(0);

    }

    /**
     * Replies 1 right after asking AppUtils to open the store. It does not report whether a store
     * app actually opened.
     */
    public void openAppStore(Activity activity, @NonNull MethodChannel.Result result) {
        AppUtils.openAppStore(activity);
        result.success(1);

    }

    /**
     * A missing "url" argument reaches AppUtils.openUrl as null.
     */
    public void openUrl(Activity activity, MethodCall call, @NonNull MethodChannel.Result result) {
        String url = call.argument("url");
        AppUtils.openUrl(activity, url);
        result.success(1);
    }

    /**
     * Both pageTitle and htmlFileName are passed through unchecked, and the reply does not wait
     * for the page to load.
     */
    public void openHtmlPage(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String pageTitle = call.argument("pageTitle");
        String htmlFileName = call.argument("htmlFileName");
        AppUtils.openHtmlPage(activity, pageTitle, htmlFileName);
        result.success(1);

    }

    /**
     * The reply is sent after AppUtils.restartApp returns. Whether Dart still receives it depends
     * on how the restart tears down the engine.
     */
    public void restartApp(Activity activity, @NonNull MethodChannel.Result result) {
        AppUtils.restartApp(activity);
        result.success(1);
    }

    /**
     * Saving is started through ShareHelper, and 1 is replied whatever the outcome. Callers can
     * check isImageSavable first.
     */
    public void saveImage(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        ShareHelper.saveImage(activity, imagePath);
        result.success(1);
    }

    /**
     * Copies the raw HashMap into a HashMap<String, Object> by casting each key to String. A map
     * with a non-String key, such as an int key sent from Dart, throws ClassCastException inside
     * the loop, and then nothing is logged and no success reply is sent.
     */
    public void logAppsflyerEvent(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        // eventId may be null when the argument is missing. It is passed on unchecked.
        String eventId = call.argument("eventId");
        HashMap param = call.argument("param");
        HashMap<String, Object> hashMap = new HashMap<>();
        // A missing "param" argument gives an empty map, so the event is still logged, just with
        // no parameters.
        if (param != null) {
            for (Object key : param.keySet()) {
                // Values pass through unchanged: a Dart int that doesn't fit in 32 bits arrives as
                // Long and is logged whole, smaller ints arrive as Integer.
                hashMap.put((String) key, param.get(key));
                }

            }
        AppUtils.logAppsflyerEvent(eventId, hashMap);
        result.success(1);
    }

    /**
     * Same parameter copy as logAppsflyerEvent, including the String key cast.
     */
    public void logFirebaseEvent(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        String eventId = call.argument("eventId");
        HashMap param = call.argument("param");
        HashMap<String, Object> hashMap = new HashMap<>();
        // A null param leaves hashMap empty, and the event is still sent with eventId alone.
        if (param != null) {
            for (Object key : param.keySet()) {
                hashMap.put((String) key, param.get(key));
            }

        }
       AppUtils.logFirebaseEvent(eventId, hashMap);
       result.success(1);
    }

    /**
     * Same parameter copy as the two event loggers above.
     */
    public void logAnalyticsEvent(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        // Read the same way as the other two loggers. A null eventId is not filtered and reaches
        // AppUtils.logEvent.
        String eventId = call.argument("eventId");
        HashMap param = call.argument("param");
        HashMap<String, Object> hashMap = new HashMap<>();
        if (param != null) {
            for (Object key : param.keySet()) {
                hashMap.put((String) key, param.get(key));
                }

            }
        // The comparison is exact and case-sensitive. For example, eventId "gaming" is dropped,
        // but "Gaming" and null are still logged. A dropped event still replies 1.
        if(!"gaming".equals(eventId )){
           AppUtils.logEvent(eventId, hashMap);
        }
        result.success(1);
    }

    public void getAppVersion(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        result.success(AppUtils.getAppVersion());

    }

    /**
     * Replies whatever AppUtils.getChannel returns, which is a value from AppUtils and not the
     * MethodChannel field of this class.
     */
    public void getChannel(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        result.success(AppUtils.getChannel());
        }

    /**
     * No package name is read from the call, so which app is checked is decided inside AppUtils.
     */
    public void isAppInstalled(Activity activity, @NonNull MethodChannel.Result result) {
        result.success(AppUtils.isAppInstalled(activity) ? 1 : 0);
        }

    /**
     * The argument is named "imagePath" even though a video path is validated. The Dart side must
     * send the video path under that key.
     */
    public void isVideoValid(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        result.success(ShareHelper.isValidShareVideo(activity, imagePath) ? 1 : 0);

    }

    /**
     * Chooses the share target from targetApp. A null or empty value uses the generic system
     * share, and the exact strings "FB", "INS" and "TIKTOK" pick a specific app. Any other value,
     * including lower-case "fb", shares nothing, and 1 is still replied.
     */
    public void shareVideo(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String videoPath = call.argument("videoPath");
        String targetApp = call.argument("targetApp");
        if (TextUtils.isEmpty(targetApp)) {
            ShareHelper.shareVideo(activity, videoPath);
        } else if ("FB".equals(targetApp)) {
            ShareHelper.shareVideoToFacebook(activity, videoPath);
        } else if ("INS".equals(targetApp)) {
            ShareHelper.shareVideoToInstagram(activity, videoPath);
        } else if ("TIKTOK".equals(targetApp)) {
            ShareHelper.shareVideoToTikTok(activity, videoPath);
        }
        result.success(1);

    }

    /**
     * In debug builds, as reported by AppUtils.isDebug, the text is copied to the clipboard
     * instead of opening the share sheet. The empty third argument is passed to AppUtils.shareText
     * as is.
     */
    public void shareText(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {
        String content = call.argument("content");
        if (AppUtils.isDebug()) {
            AppUtils.copyText(activity, content);
        } else {
            AppUtils.shareText(activity, content, "");
        }
        result.success(1);
    }

    /**
     * Replies 1 only when ShareHelper accepts the image for Instagram, and 0 otherwise, including
     * when the path is missing and passed as null.
     */
    public void checkImageInstagram(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        result.success(ShareHelper.isValidInstagramImage(activity, imagePath) ? 1 : 0);
        }

    /**
     * Same 1 or 0 contract as checkImageInstagram, using the TikTok rules in ShareHelper.
     */
    public void checkImageTikTok(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        result.success(ShareHelper.isValidTikTokImage(activity, imagePath) ? 1 : 0);
    }

    /**
     * Replies 1 or 0. saveImage does not call this check itself, so the Dart side has to call it
     * first if it needs one.
     */
    public void isImageSavable(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        result.success(ShareHelper.isImageSavable(activity, imagePath) ? 1 : 0);
        }

    /**
     * Size and dimension limits live in ShareHelper.isImageSupported. This method only turns its
     * boolean into 1 or 0.
     */
    public void isImageSupported(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        result.success(ShareHelper.isImageSupported(activity, imagePath) ? 1 : 0);
    }
    /**
     * tagName may be null when the argument is missing. AdManager decides what that means, and the
     * reply is 1 or 0.
     */
    public void isTagEnabled(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String tagName = call.argument("tagName");
        if (AdManager.getInstance().isTagEnabled(activity,tagName)) {
            result.success(1);
        }  else {
            result.success(0);
        }

    }
    /**
     * The reply is deferred. result.success runs only when AdManager calls onResult, and Dart gets
     * the int code it passes. The Result must be answered once: if onResult never fires, the Dart
     * future never completes, and a second onResult makes the reply fail.
     */
    public void playVideoAd(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {
        String videoName = call.argument("videoName");
        AdManager.getInstance().playAd(activity, videoName, new VideoAdCallback() {
            @Override
            public void onResult(int code) {
                result.success(code);
            }
        });

    }

    /**
     * Returns 2 instead of 1 for ready, so Dart code testing for 1 would read a ready ad as not
     * ready.
     */
    public void isVideoReady(@NonNull MethodChannel.Result result, Activity activity) {
            if (AdManager.getInstance().isAdReady()) {
                result.success(2);
            } else {
                result.success(0);
            }
        }

    /**
     * The argument is unboxed to a primitive boolean, so a missing or null "isTop" throws
     * NullPointerException before AdManager is touched.
     */
    public void setTopState(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
            boolean isTop = call.argument("isTop");
            AdManager.getInstance().setTop(isTop);
            result.success(1);

        }

    /**
     * Same 1 or 0 encoding as isAgreed, taken from AppUtils.isDebug, which also switches shareText
     * between copying and sharing.
     */
    public void isDebugMode(MethodChannel.Result result) {

            result.success(AppUtils.isDebug() ? 1 : 0);
        }

    /**
     * Shared by two method names in dispatchMethodCall. It replies 1 without waiting for the
     * comment screen.
     */
    public void openComment(MethodChannel.Result result, Activity activity) {
        AppUtils.openComment(activity);
        result.success(1);
    }

    /**
     * Same as openComment, but AppUtils opens the store's comment flow instead.
     */
    public void openStoreComment(MethodChannel.Result result, Activity activity) {
        AppUtils.openStoreComment(activity);
        result.success(1);
    }

    /**
     * Reports the state AppUtils reads for this Activity as 1 or 0. It does not ask the user for
     * permission.
     */
    public void isNotificationEnabled(MethodChannel.Result result, Activity activity) {
        result.success(AppUtils.isNotificationEnabled(activity) ? 1 : 0);
    }

    /**
     * Whether a launch counts as the first one is decided by AppUtils. This method only maps the
     * boolean to 1 or 0.
     */
    public void isFirstLaunch(MethodChannel.Result result, Activity activity) {
        result.success(AppUtils.isFirstLaunch() ? 1 : 0);
    }

    public void getPlatformName(MethodChannel.Result result, Activity activity) {
        result.success(AppUtils.getSystemName());
    }

    /**
     * Replies 1 or 0. enableFeature and disableFeature toggle pay through AppUtils, which this
     * check may reflect.
     */
    public void isPayAvailable(MethodChannel.Result result, Activity activity) {
        result.success(AppUtils.isPayAvailable() ? 1 : 0);
    }

    /**
     * Replies 1 and changes nothing. Neither the Activity nor the window is touched.
     */
    public void forceSplitScreen(MethodChannel.Result result, Activity activity) {
        result.success(1);
    }

    /**
     * Always replies an empty string.
     */
    public void getPlaceholder(MethodChannel.Result result, Activity activity) {
            result.success("");
    }

    /**
     * Always replies 0, whatever has happened since launch.
     */
    public void getLaunchStatus(MethodChannel.Result result, Activity activity) {
            result.success(0);
    }

    public void getLocale(MethodChannel.Result result, Activity activity) {
        result.success(AppUtils.getLocale());
    }

    public void isReady(MethodChannel.Result result, Activity activity) {
            result.success(1);
    }

    /**
     * On API 23 and above it opens this app's own details screen, where permissions can be
     * changed. Below 23 it falls back to the general application settings list. Either way it
     * replies 1 once startActivity returns.
     */
    public void openPermissionSettings(MethodChannel.Result result, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openAppDetailsSettings(activity);
        } else {
            openApplicationSettings(activity);
        }
        result.success(1);

    }
    /**
     * The annotation marks the M requirement, and openPermissionSettings checks SDK_INT before
     * calling this.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void openAppDetailsSettings(Activity activity) {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name selects the details page for this app
        // and no other.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        localIntent.setData(uri);
        activity.startActivity(localIntent);
    }

    /**
     * ACTION_APPLICATION_SETTINGS takes no data URI, so the user lands on the general list and has
     * to find the app there.
     */
    public final void openApplicationSettings(Activity activity){
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
        activity.startActivity(localIntent);
    }

    /**
     * Both strings go to AppUtils.replaceString unchanged, and its result is replied as is.
     */
    public final void replaceString(MethodCall call, MethodChannel.Result result, Activity activity) {
        String str = call.argument("str");
        String replace = call.argument("replace");
        result.success(AppUtils.replaceString(str, replace));

    }

    /**
     * Text counts as present only if something is left after AppUtils.filterText. For example, if
     * filtering strips all of "  " the reply is 0, while anything left over gives 1. A null filter
     * result also counts as empty.
     */
    public final void hasText(MethodCall call, MethodChannel.Result result, Activity activity) {
        String text = call.argument("text");
        if (TextUtils.isEmpty( AppUtils.filterText(text))) {
            result.success(0);
        } else {
            result.success(1);
        }

    }

    public void consumeProduct(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {
        String productId = (String) call.argument("productId");
        PayManager.getInstance().consume(productId, new PurchaseCallback() {

        });

    }

    public void restorePurchase(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {

        String productId = (String) call.argument("productId");
        PayManager.getInstance().restore(productId, new PurchaseCallback() {

        });

    }

    public void cancelProduct(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {
        String productId = (String) call.argument("productId");
        PayManager.getInstance().consume(productId, new PurchaseCallback() {

        });

    }

    public void buyProduct(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {
        String productId = (String) call.argument("productId");
        PayManager.getInstance().createOrder(productId, new PurchaseCallback() {

        });

    }

    /**
     * Asks PayManager for a stored order id for productId and reports the outcome both to
     * EventReporter and to Dart as the same JSON string.
     */
    public void restoreProduct(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {
        String productId = (String) call.argument("productId");
        String tempOrderId = PayManager.getInstance().restoreOrder(productId);
        boolean isNotEmptyCode = false;
        // Null and "" both leave isNotEmptyCode false. So the status is 1 with result 1 when an
        // order id exists, and -1 with result 2 when none does.
        if (!TextUtils.isEmpty(tempOrderId)) {
            isNotEmptyCode = true;
        }
        // For example, productId "p1" with no stored order gives
        // {"sku":"p1","orderId":"","status":-1,"expiresDate":"","result":2}. With order id "o9" it
        // gives "orderId":"o9","status":1 and "result":1.
        String json = buildOrderJson(productId, tempOrderId, isNotEmptyCode ? 1 : -1, "", isNotEmptyCode);
        EventReporter.report("restoreProduct", json);
        result.success(json);

    }

    /**
     * Builds the JSON by string concatenation. Null sku, orderId and expiresDate become "", status
     * is written as a bare number, and result is 1 for success or 2 otherwise. Values are inserted
     * as they are, with no escaping. The key order is always sku, orderId, status, expiresDate,
     * result.
     */
    public String buildOrderJson(String productId, String orderId, int state, String expiredTime,boolean success){
        String json =new StringBuilder().append("{")
                .append("\"sku\":").append("\"").append(productId==null ? "":productId).append("\"").append(",")
                .append("\"orderId\":").append("\"").append(orderId ==null ? "" : orderId).append("\"").append(",")
                .append("\"status\":").append(state).append(",")
                .append("\"expiresDate\":").append("\"").append(expiredTime ==null ? "" : expiredTime).append("\"").append(",")
                .append("\"result\":").append(success ? 1 : 2)
                .append("}").toString().trim();
        return  json;
    }

    /**
     * Replies the boolean true rather than 1, as the other PayManager maintenance calls below do.
     */
    public final void resetPurchases(MethodCall call, MethodChannel.Result result, Activity activity) {
        PayManager.getInstance().clearCache();
        result.success(true);

    }

    /**
     * productIds arrives as a single String, in whatever format PayManager.loadProductInfos
     * expects. A null skips loading, but true is still replied. The reply does not wait for
     * loading, so getProductInfos may retry for a while afterwards.
     */
    public final void loadProductInfos(MethodCall call, MethodChannel.Result result, Activity activity) {
        String productIds = (String) call.argument("productIds");
        LogHelper.log("loadProductInfos productIds=" + productIds);
        if (productIds != null) {
            PayManager.getInstance().loadProductInfos(productIds);
        }
        result.success(true);

    }

    public final void getProductCount(MethodCall call, MethodChannel.Result result, Activity activity) {
        result.success(PayManager.getInstance().getProductCount());

    }

    /**
     * Replies whatever getUnfinishedOrders returns. Dart can then pass the ids to recoverOrder or
     * finishOrder.
     */
    public final void getUnfinishedOrders(MethodCall call, MethodChannel.Result result, Activity activity) {
        result.success(PayManager.getInstance().getUnfinishedOrders());

    }

    /**
     * A missing orderId skips the report and still replies true, so Dart cannot tell a skipped
     * report from a started one.
     */
    public final void recoverOrder(MethodCall call, MethodChannel.Result result, Activity activity) {
        String orderId = (String) call.argument("orderId");
        LogHelper.log("fixUnFinshOrder orderId=" + orderId);
        if (orderId != null) {
            PayManager.getInstance().reportOrder(orderId);
        }
        result.success(true);
    }

    /**
     * Same shape as recoverOrder, but marks the order as successful in PayManager instead of
     * reporting it.
     */
    public final void finishOrder(MethodCall call, MethodChannel.Result result, Activity activity) {
        String orderId = (String) call.argument("orderId");
        LogHelper.log("fixFixFinshOrder orderId=" + orderId);
        if (orderId != null) {
            PayManager.getInstance().markSuccess(orderId);
        }
        result.success(true);

    }

    /**
     * Toggles pay through AppUtils and replies true. The matching switch is disableFeature.
     */
    public final void enableFeature(MethodCall call, MethodChannel.Result result, Activity activity) {
        AppUtils.enablePay();
        result.success(true);

    }

    public final void disableFeature(MethodCall call, MethodChannel.Result result, Activity activity) {
        AppUtils.disablePay();
        result.success(true);

    }

    /**
     * AdvertisingIdHelper returns the id for this Activity, and it is replied as is.
     */
    public void getAdvertisingId(MethodCall call, MethodChannel.Result result, Activity activity) {
        result.success(AdvertisingIdHelper.getInstance().getAdvertisingId(activity));
    }

    public final void getDeviceId(MethodCall call, MethodChannel.Result result, Activity activity) {
        result.success(AppUtils.getDeviceId());

    }

    /**
     * A null businessName becomes "" before AppUtils.buildUniqueId runs. gameName is passed even
     * when null.
     */
    public final void getGameBusinessInfo(MethodCall call, MethodChannel.Result result, Activity activity) {
        String gameName = call.argument("gameName");
        String businessName = call.argument("businessName");
        if (businessName == null) {
            businessName = "";
        }
        result.success(AppUtils.buildUniqueId(gameName, businessName));

    }

    /**
     * Replies at once when formatted product info exists and is not the empty JSON array "[]".
     * Otherwise it polls for up to one second.
     */
    public final void getProductInfos(MethodCall call, final MethodChannel.Result result, Activity activity) {
        final String productIds = (String) call.argument("productIds");
        LogHelper.log("getProductInfos productIds=" + productIds);
        String productInfos = PayManager.getInstance().formatOrders(productIds);
        if (!TextUtils.isEmpty(productInfos) && !"[]".equals(productInfos)) {
            result.success(productInfos);
        } else {
            // 商品信息未就绪时在1秒内每500毫秒重试一次
            new CountDownTimer(1000L, 500L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    String productInfos = PayManager.getInstance().formatOrders(productIds);
                    if (!TextUtils.isEmpty(productInfos) && !"[]".equals(productInfos)) {
                        result.success(productInfos);
                        // cancel stops the countdown, so onFinish does not also reply after a
                        // success. That keeps the Result answered once.
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // Reached only when neither tick found data. Dart gets "", not "[]", for a
                    // timeout.
                    result.success("");
                }
            }.start();
        }

    }

    /**
     * Always replies true. Nothing is checked.
     */
    public final void isEnabled(MethodCall call, MethodChannel.Result result, Activity activity) {
        result.success(true);

    }

    /**
     * The shape of the reply is decided by AppUtils.getScreenSize for this Activity.
     */
    public void getScreenSize(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {
        result.success(AppUtils.getScreenSize(activity));

    }

    /**
     * Replies 1 right away. Opening the page is left to AppUtils.
     */
    public void openAppPage(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity) {
        AppUtils.openAppPage(activity);
        result.success(1);

    }


    public  void openStorePage(@NonNull MethodCall call, @NonNull MethodChannel.Result result, Activity activity){
        AppUtils.openStorePage(activity);
        result.success(1);
    }



    /**
     * Wraps the Dart error text in a new Throwable. Its stack trace is that of this Java method,
     * not the Dart stack. Any exception is caught and printed, and 1 is always replied.
     */
    public  void logThrowable(@NonNull MethodCall call, @NonNull MethodChannel.Result result){
        try {
            String errorString = call.argument("errorString");
            Throwable throwable = new Throwable(errorString);
            LogHelper.log("throwable=" + throwable);
            // Nothing is reported when no ErrorReporter is registered. The text is still written
            // through LogHelper above.
            ErrorReporter errorReporter = ServiceLocator.getInstance().getService(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.reportThrowable(throwable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        result.success(1);
    }


 /**
  * errorType comes in as a decimal string, so "3" becomes 3. A missing or non-numeric value such
  * as "x" makes Integer.parseInt throw NumberFormatException, which is caught, so nothing is
  * reported and 1 is still replied.
  */
 public  void reportNativeError(@NonNull MethodCall call, @NonNull MethodChannel.Result result){
     try {
         String errorTypeText = call.argument("errorType");
         int errorType = Integer.parseInt(errorTypeText);
         String errorTag = call.argument("errorTag");
         String errorMsg = call.argument("errorMsg");
         String errorStack = call.argument("errorStack");
         ErrorReporter errorReporter = ServiceLocator.getInstance().getService(ErrorReporter.class);
         if (errorReporter != null) {
             // The last argument passed to reportError is always null here.
             errorReporter.reportError(errorType, errorTag, errorMsg, errorStack, null);
         }
     } catch (Exception e) {
         e.printStackTrace();
     }

     result.success(1);
 }

  /**
   * Replies whatever LaunchRecorder counts for this Activity. Only the reply format is decided
   * here.
   */
  public final void queryLauncherDays(MethodCall call, MethodChannel.Result result, Activity activity){
        result.success(LaunchRecorder.getInstance().getLauncherDaysWithoutInterval(activity));
    }
  /**
   * Null and empty results from AppUtils.processBody both reach Dart as "".
   */
  public final void processBody(MethodCall call, MethodChannel.Result result, Activity activity){
       String body = call.argument("body");
         body = AppUtils.processBody(body);
        if (!TextUtils.isEmpty(body)) {
            result.success(body);
        } else {
           result.success("");
        }
    }

    /**
     * Decrypts with the key and IV strings sent as AES_KEY and IV. Any exception from AesHelper,
     * including one caused by a missing argument, turns into null and then "". So Dart sees ""
     * both for failure and for an empty plaintext.
     */
    public final void decryptBody(MethodCall call, MethodChannel.Result result, Activity activity) {
        String body = call.argument("body");
        String aesKey = call.argument("AES_KEY");
        String iv = call.argument("IV");
        String decrypted;
        try {
            decrypted = AesHelper.decrypt(body, aesKey, iv);
        } catch (Exception e) {
            e.printStackTrace();
            decrypted = null;
        }
        if (!TextUtils.isEmpty(decrypted)) {
            result.success(decrypted);
        } else {
            result.success("");
        }
    }

    /**
     * Same steps and arguments as decryptBody, and it also uses AesHelper.decrypt.
     */
    public final void decryptUrlNoSafe(MethodCall call, MethodChannel.Result result, Activity activity) {
        String body = call.argument("body");
        String aesKey = call.argument("AES_KEY");
        String iv = call.argument("IV");
        String decrypted;
        try {
            decrypted = AesHelper.decrypt(body, aesKey, iv);
        } catch (Exception e) {
            e.printStackTrace();
            decrypted = null;
        }
        if (!TextUtils.isEmpty(decrypted)) {
            result.success(decrypted);
        } else {
            result.success("");
        }
    }

    /**
     * Uses AesHelper.decryptUrlSafe, but otherwise follows decryptBody exactly, including the ""
     * reply on any failure.
     */
    public final void decryptUrlSafe(MethodCall call, MethodChannel.Result result, Activity activity) {
        String body = call.argument("body");
        String aesKey = call.argument("AES_KEY");
        String iv = call.argument("IV");
        String decrypted;
        try {
            decrypted = AesHelper.decryptUrlSafe(body, aesKey, iv);
        } catch (Exception e) {
            e.printStackTrace();
            decrypted = null;
        }
        if (!TextUtils.isEmpty(decrypted)) {
            result.success(decrypted);
        } else {
            result.success("");
        }
    }

   /**
    * Replies the AppUtils system info value unchanged.
    */
   public final void getSystemInfo(MethodCall call, MethodChannel.Result result, Activity activity){
       result.success(AppUtils.getSystemInfo());
   }


 /**
  * Writes the static AppState.debugFlag, which is shared by any code that reads it. A missing
  * "ignore" argument leaves the flag as it was, and 1 is replied either way.
  */
 public final void setIgnoreFlag(MethodCall call, MethodChannel.Result result, Activity activity){
        Boolean ignore = call.argument("ignore");
        if (ignore != null) {
            AppState.debugFlag = ignore;
        }
        result.success(1);
    }

   public final void getDeviceInfo(MethodCall call, MethodChannel.Result result, Activity activity){
        result.success(AppUtils.getDeviceInfo());
    }

    /**
     * AppUtils supplies this name. sendAppLabel instead reads the label from PackageManager.
     */
    public final void getAppName(MethodCall call, MethodChannel.Result result, Activity activity){
        result.success(AppUtils.getAppName());
    }

    /**
     * Initialises the registered PushService with this Activity, if there is one. It replies 1
     * even when none is registered, so Dart cannot tell whether push was set up.
     */
    public final void initPlatformSdk(MethodCall call, MethodChannel.Result result, Activity activity){
     PushService pushService = ServiceLocator.getInstance().getService(PushService.class);
        if (pushService != null) {
            pushService.init(activity);
        }
     result.success(1);
   }

    public final void  scheduleNotification(MethodCall call, MethodChannel.Result result, Activity activity){
        // alertTime must hold an Integer. The Flutter codec sends a Dart int above the 32-bit range
        // as Long, which would throw ClassCastException here, so alertTime must fit in an int.
        Integer alertTime = call.argument("alertTime");
        // identifier, title, body and imagePath are all optional here and go to PushService as
        // null when missing.
        String identifier = call.argument("identifier");
        String title = call.argument("title");
        String body = call.argument("body");
        String imagePath = call.argument("imagePath");
        // Only a missing alertTime replies false. When it is present, true is replied even if no
        // PushService is registered and nothing gets scheduled.
        if (alertTime != null) {
            PushService pushService = ServiceLocator.getInstance().getService(PushService.class);
            if (pushService != null) {
                pushService.scheduleNotification(activity, alertTime, identifier, title, body, imagePath);
            }

            result.success(true);
        } else {
            result.success(false);
        }

    }

    /**
     * identifier should match the one given to scheduleNotification. It is passed through even
     * when null, and 1 is always replied.
     */
    public final void  cancelNotification(MethodCall call, MethodChannel.Result result, Activity activity){
        String identifier = call.argument("identifier");
        PushService pushService = ServiceLocator.getInstance().getService(PushService.class);
        if (pushService != null) {
            pushService.cancelNotification(activity, identifier);
        }
        result.success(1);
    }

    /**
     * Stores the header for baseUrl in the shared PayRequestConfig singleton, so later pay
     * requests made through it can use it. Both values are passed without null checks.
     */
    public final void storePayRequestHeader(MethodCall call, MethodChannel.Result result, Activity activity) {
        String payRequestHeader = (String) call.argument("payRequestHeader");
        String baseUrl = (String) call.argument("baseUrl");
        PayRequestConfig.getInstance().setRequestHeader(baseUrl, payRequestHeader);
        result.success(1);
    }

    /**
     * Composes a video through the registered VideoComposer and replies its output path, or ""
     * when it fails. Each of the two callbacks replies once, so the composer must call exactly one
     * of them, exactly once.
     */
    public final void startWebPage(MethodCall call, MethodChannel.Result result) {
        VideoComposer videoComposer = ServiceLocator.getInstance().getService(VideoComposer.class);
        if (videoComposer != null) {
            // call.argument is generic, so each value is cast to whatever type compose declares. A
            // mismatched type throws ClassCastException at this call.
            videoComposer.compose(call.argument("videoConfig"), call.argument("oldImagePath"),
                    call.argument("newImagePath"), new ComposeCallback() {
                        @Override
                        public void onComposed(String videoPath) {
                            result.success(videoPath);
                        }

                        @Override
                        public void onFailed(String reason) {
                            // The failure reason is not passed to Dart. It sees only "".
                            result.success("");
                        }
                    });
        } else {
            // Replies "" when no VideoComposer is registered, as when composing fails.
            result.success("");
        }
    }

    public void openSubscriptions(MethodCall call, MethodChannel.Result result, Activity activity) {
        // Opens the Play subscriptions page through a VIEW intent and replies 1, or 0 when nothing
        // on the device can open the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
        try {
            activity.startActivity(intent);
            result.success(1);
        } catch (ActivityNotFoundException e) {
            result.success(0);
        }
    }

    /**
     * Looks up the label for this app's own package name, so the lookup normally finds it. If
     * NameNotFoundException is thrown, the stack trace is printed and "" is returned.
     */
    public String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String applicationLabel = "";

        try {
            applicationLabel = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return applicationLabel;
    }

    /**
     * Replies the PackageManager label for the Activity's package, which may differ from what
     * getAppName gets from AppUtils.
     */
    public final void sendAppLabel(MethodCall call, MethodChannel.Result result, Activity activity){
        result.success(getAppLabel(activity));
    }

    /**
     * Replies 1 whatever the url holds. Nothing is opened or stored.
     */
    public final void ignoreUrl(MethodCall call, MethodChannel.Result result, Activity activity){
     String url = call.argument("url");
     result.success(1);
    }

    /**
     * Replies 1 after AppUtils.exitApp returns. Whether the reply arrives depends on how far the
     * exit has gone by then.
     */
    public  void exitApp(Activity activity, @NonNull MethodChannel.Result result){
    AppUtils.exitApp(activity);
    result.success(1);
    }

    /**
     * Skips finish when the Activity is null or already finishing, so calling this twice is
     * harmless. It replies 1 in every case.
     */
    public  void finishActivity(@NonNull MethodChannel.Result result, Activity activity){
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        result.success(1);
    }

    /**
     * Replies true after AppUtils.refreshSession returns. It does not wait for any later work that
     * refresh might start.
     */
    public final void refreshSession(MethodCall call, MethodChannel.Result result, Activity activity){
        AppUtils.refreshSession();
        result.success(true);
    }

    /**
     * Returns 1 when AppUtils reports ads removed and 0 otherwise.
     */
    public void isAdFree(@NonNull MethodChannel.Result result) {
        result.success(AppUtils.isAdRemoved() ? 1 : 0);
    }

}
