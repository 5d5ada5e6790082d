/*
 * Receives the code, message and order id of an order attempt.
 */
package app.framework.pay;

public interface OrderCallback {
    void onResult(int code, String msg, String orderId);
}
