/*
 * The order store that AppUtils reaches through ServiceManager. When no implementation is
 * registered, AppUtils skips the call or treats the result as empty.
 */
package app.framework.service;

import app.framework.pay.OrderCallback;
import app.framework.pay.SubStatusCallback;

/**
 * The store's order book. Order lists are "orderId:productId" entries joined with ','.
 */
public interface OrderService {
    void createOrder(String productId, OrderCallback callback);

    String getUnfinishedOrders();

    void updateOrderState(String orderId, String state, String msg);

    void reportOrder(String orderId);

    void syncOrders();

    /**
     * AppUtils treats a non-empty result as the product being owned; isAdRemoved checks
     * REMOVE_ADS_ID this way.
     */
    String restoreOrder(String productId);

    void querySubStatus(String productId, SubStatusCallback callback);

    void loadProducts(String productIds);

    String getOrderInfo(String productId);

    int getProductCount();

    void consume(String productId, OrderCallback callback);

    void restore(String productId, OrderCallback callback);

    void clearCache();

    void recordOrder(String url);
}
