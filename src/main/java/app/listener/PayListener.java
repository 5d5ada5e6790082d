/*
 * A pay result callback with code, message and order id.
 */
package app.listener;

public interface PayListener {
    void onResult(int code, String msg, String orderId);
}
