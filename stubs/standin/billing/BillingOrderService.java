// Stand-in for the store's billing service (not available on this host): an order book in which
// every order stays unpaid. Only a test's own call to setPaid marks one paid.
package standin.billing;

import android.util.Log;

import app.framework.pay.OrderCallback;
import app.framework.pay.SubStatusCallback;
import app.framework.service.OrderService;

import com.google.auto.service.AutoService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@AutoService(OrderService.class)
public class BillingOrderService implements OrderService {
    public static final int UNPAID = 0;
    public static final int PAID = 1;

    /** One order: pending until its state is set to "1". */
    public static class Order {
        public final String id;
        public final String productId;
        public boolean finished;
        public boolean paid;

        Order(String id, String productId) {
            this.id = id;
            this.productId = productId;
        }
    }

    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Set<String> products = new LinkedHashSet<>();
    public final List<String> recordedUrls = new ArrayList<>();

    @Override
    public synchronized void createOrder(String productId, OrderCallback callback) {
        Order order = new Order(UUID.randomUUID().toString(), productId);
        orders.put(order.id, order);
        callback.onResult(UNPAID, "unpaid", order.id);
    }

    @Override
    public synchronized String getUnfinishedOrders() {
        StringBuilder sb = new StringBuilder();
        for (Order order : orders.values()) {
            if (!order.finished) {
                sb.append(sb.length() == 0 ? "" : ",").append(order.id).append(':').append(order.productId);
            }
        }
        return sb.toString();
    }

    @Override
    public synchronized void updateOrderState(String orderId, String state, String msg) {
        Order order = orders.get(orderId);
        if (order != null && "1".equals(state)) {
            order.finished = true;
        }
    }

    @Override
    public void reportOrder(String orderId) {
        Order order = orders.get(orderId);
        Log.i("Billing", "order " + orderId + (order != null && order.paid ? " paid" : " unpaid"));
    }

    @Override
    public synchronized void syncOrders() {
        for (Order order : orders.values()) {
            if (!order.finished) {
                reportOrder(order.id);
            }
        }
    }

    @Override
    public synchronized String restoreOrder(String productId) {
        for (Order order : orders.values()) {
            if (order.paid && order.productId.equals(productId)) {
                return order.id;
            }
        }
        return "";
    }

    @Override
    public void querySubStatus(String productId, SubStatusCallback callback) {
        callback.onResult(UNPAID, "not subscribed", "");
    }

    @Override
    public synchronized void loadProducts(String productIds) {
        for (String id : productIds.split(":")) {
            if (!id.isEmpty()) {
                products.add(id);
            }
        }
    }

    @Override
    public synchronized String getOrderInfo(String productId) {
        if (!products.contains(productId)) {
            return "";
        }
        try {
            return new JSONObject().put("productId", productId).put("price", "").toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public synchronized int getProductCount() {
        return products.size();
    }

    @Override
    public void consume(String productId, OrderCallback callback) {
        callback.onResult(UNPAID, "not owned", "");
    }

    @Override
    public void restore(String productId, OrderCallback callback) {
        callback.onResult(UNPAID, "not owned", "");
    }

    @Override
    public synchronized void clearCache() {
        orders.values().removeIf(order -> order.finished);
        products.clear();
    }

    @Override
    public synchronized void recordOrder(String url) {
        recordedUrls.add(url);
    }

    /** For tests only: marks the order paid. */
    public synchronized void setPaid(String orderId) {
        orders.get(orderId).paid = true;
    }
}
