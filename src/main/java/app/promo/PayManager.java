/*
 * Front end for orders and purchases: order creation and subscription queries go to AppUtils,
 * while bookkeeping, consumption, restores and product loading go to the OrderService found
 * through ServiceManager. Each service call looks the service up anew and does nothing, or returns
 * an empty value, when none is registered. Unfinished orders arrive as one comma-separated string
 * whose entries parseEntry turns into a map. Asynchronous results are relayed to a PayListener
 * when one is given, and a lazily built main-looper Handler schedules a delayed second sync.
 */
package app.promo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.AppUtils;
import app.framework.ServiceManager;
import app.framework.pay.OrderCallback;
import app.framework.pay.SubStatusCallback;
import app.framework.service.OrderService;
import app.framework.util.LogUtil;
import app.listener.PayListener;
import app.stats.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
    public static PayManager instance;
    /**
     * getOrderParams returns this map itself, so changes made by callers show up here.
     */
    public Map<String, String> orderParams = new HashMap<>();
    public Handler handler;
    public long pollIntervalMs = 1000;
    public int retryCount = 1;

    /**
     * Static, so it can run without the instance; with no OrderService registered it does nothing.
     */
    public static void clearCache() {
        OrderService timeService = ServiceManager.getInstance().getService(OrderService.class);
        if (timeService != null) {
            timeService.clearCache();
        }
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void put(Map<String, String> map, String key, String value) {
        map.put(key, value);
    }

    /**
     * Reads one first:second entry and maps second to first, so "a:b" stores b to a. Entries
     * without a colon are ignored; "a:" splits to just ["a"] and is skipped; parts after the
     * second are dropped; a repeated key keeps the last value.
     */
    public final void parseEntry(Map<String, String> unFinishOrders, String entry) {
        if (entry.contains(":")) {
            String[] orderTmp = entry.split(":");
            if (orderTmp.length < 2) {
                return;
            }
            put(unFinishOrders, orderTmp[1], orderTmp[0]);
        }
    }

    /**
     * Reports and logs the order before handing it to AppUtils; the listener, if any, receives the
     * code, message and order id unchanged.
     */
    public void createOrder(String id, final PayListener listener) {
        EventReporter.reportNewOrder(id);
        LogUtil.info("Pay", "new order:" + id);
        AppUtils.createOrder(id, new OrderCallback() {
            @Override
            public void onResult(int code, String msg, String orderId) {
                if (listener != null) {
                    listener.onResult(code, msg, orderId);
                }
            }
        });
    }

    public void reportOrder(String id) {
        OrderService timeService = ServiceManager.getInstance().getService(OrderService.class);
        if (timeService != null) {
            timeService.reportOrder(id);
        }
    }

    /**
     * Order of steps: sync, clear the service cache, then post one more sync to the main looper
     * 6000 ms later.
     */
    public void refreshOrders() {
        getUnfinishedOrders();
        syncOrders();
        clearCache();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                syncOrders();
            }
        }, 6 * 1000L);
    }

    public void markSuccess(String id) {
        OrderService timeService = ServiceManager.getInstance().getService(OrderService.class);
        if (timeService != null) {
            timeService.updateOrderState(id, "1", "success");
        }
    }

    public Map<String, String> getOrderParams() {
        return orderParams;
    }

    /**
     * Builds a fresh map on each call and returns it empty when there is no service or the string
     * is empty. Example: "a:b,c:d" splits into "a:b" and "c:d", giving {b=a, d=c}; a string with
     * no comma is parsed as a single entry.
     */
    public Map<String, String> getUnfinishedOrders() {
        Map<String, String> unFinishOrders = new HashMap<>();
        if (ServiceManager.getInstance().getService(OrderService.class) == null) {
            return unFinishOrders;
        }
        String unFinishStr = ServiceManager.getInstance().getService(OrderService.class).getUnfinishedOrders();
        LogUtil.debug("un finish return=" + unFinishStr);
        if (TextUtils.isEmpty(unFinishStr)) {
            return unFinishOrders;
        }
        if (unFinishStr.contains(",")) {
            String[] orders = unFinishStr.split(",");
            // A string made only of commas, such as ",", splits to an empty array and yields an
            // empty map.
            if (orders.length <= 0) {
                return unFinishOrders;
            }
            for (String s : orders) {
                parseEntry(unFinishOrders, s);
            }
        } else {
            parseEntry(unFinishOrders, unFinishStr);
        }
        return unFinishOrders;
    }

    public Map<String, String> getPendingOrders() {
        return getUnfinishedOrders();
    }

    public void syncOrders() {
        OrderService timeService = ServiceManager.getInstance().getService(OrderService.class);
        if (timeService != null) {
            timeService.syncOrders();
        }
    }

    /**
     * Created on first use and bound to the main looper, so posted runnables run on the main
     * thread whatever thread calls refreshOrders.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Builds a bracketed, comma-separated list from getOrderInfo results for ids split on ':'. No
     * service gives "", and null or empty input gives "[]". Example: "p1:p2" where only p2 has
     * info gives "[" plus p2's info plus "]".
     */
    public String formatOrders(String unFinishStr) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (ServiceManager.getInstance().getService(OrderService.class) == null) {
            return "";
        }
        if (unFinishStr == null || unFinishStr.isEmpty()) {
            return sb.append("]").toString();
        }
        if (unFinishStr.contains(":")) {
            String[] orderTmp = unFinishStr.split(":");
            // Input made only of colons, such as "::", splits to nothing and gives "[]".
            if (orderTmp.length <= 0) {
                return sb.append("]").toString();
            }
            for (int i = 0; i < orderTmp.length; i++) {
                String orderStr = ServiceManager.getInstance().getService(OrderService.class).getOrderInfo(orderTmp[i]);
                if (!TextUtils.isEmpty(orderStr)) {
                    // A comma goes only between two results, so an id without info leaves none.
                    if (sb.length() > 1) {
                        sb.append(",");
                    }
                    sb.append(orderStr);
                }
            }
            sb.append("]");
            return sb.toString();
        } else {
            // Without a colon the whole string is a single id; if it has no info, the result is
            // "[]".
            String orderStr = ServiceManager.getInstance().getService(OrderService.class).getOrderInfo(unFinishStr);
            if (!TextUtils.isEmpty(orderStr)) {
                sb.append(orderStr);
            }
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Logs, then asks AppUtils for the subscription status; the listener receives the result
     * unchanged.
     */
    public void querySubStatus(String id, final PayListener listener) {
        LogUtil.info("Pay", "get sub stauts:" + id);
        AppUtils.querySubStatus(id, new SubStatusCallback() {
            @Override
            public void onResult(int code, String msg, String orderId) {
                if (listener != null) {
                    listener.onResult(code, msg, orderId);
                }
            }
        });
    }

    /**
     * A null or empty url is dropped before any service lookup.
     */
    public void recordOrder(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        OrderService timeService = ServiceManager.getInstance().getService(OrderService.class);
        if (timeService != null) {
            timeService.recordOrder(url);
        }
    }

    /**
     * Synchronous: logs at debug level and returns whatever AppUtils.restoreOrder gives back.
     */
    public String restoreOrder(String id) {
        String orderStr = AppUtils.restoreOrder(id);
        LogUtil.debug("restore back:" + orderStr);
        return orderStr;
    }

    /**
     * Shared adapter for consume and restore that forwards code, message and order id; a null
     * listener just drops the result.
     */
    public OrderCallback toOrderCallback(final PayListener listener) {
        return new OrderCallback() {
            @Override
            public void onResult(int code, String msg, String orderId) {
                if (listener != null) {
                    listener.onResult(code, msg, orderId);
                }
            }
        };
    }

    /**
     * With no OrderService registered the listener is never called.
     */
    public void consume(String productId, final PayListener listener) {
        OrderService timeService = ServiceManager.getInstance().getService(OrderService.class);
        if (timeService != null) {
            timeService.consume(productId, toOrderCallback(listener));
        }
    }

    public void restore(String productId, final PayListener listener) {
        OrderService timeService = ServiceManager.getInstance().getService(OrderService.class);
        if (timeService != null) {
            timeService.restore(productId, toOrderCallback(listener));
        }
    }

    /**
     * Product ids are joined with ':', as formatOrders reads them.
     */
    public void loadProductInfos(String productIds) {
        OrderService timeService = ServiceManager.getInstance().getService(OrderService.class);
        if (timeService != null) {
            timeService.loadProducts(productIds);
        }
    }

    /**
     * Zero means either that no service is registered or that it has no products.
     */
    public int getProductCount() {
        OrderService timeService = ServiceManager.getInstance().getService(OrderService.class);
        return timeService == null ? 0 : timeService.getProductCount();
    }

    /**
     * Does the same as createOrder: report, log, then AppUtils.createOrder with the listener
     * result relayed.
     */
    public void submitOrder(String id, final PayListener listener) {
        EventReporter.reportNewOrder(id);
        LogUtil.info("Pay", "new order:" + id);
        AppUtils.createOrder(id, new OrderCallback() {
            @Override
            public void onResult(int code, String msg, String orderId) {
                if (listener != null) {
                    listener.onResult(code, msg, orderId);
                }
            }
        });
    }
}
