/*
 * Receives the code, message and order id of a subscription query.
 */
package app.framework.pay;

public interface SubStatusCallback {
    void onResult(int code, String msg, String orderId);
}
