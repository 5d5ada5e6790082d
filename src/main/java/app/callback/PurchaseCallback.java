/*
 * A pay listener whose onResult does nothing, so callers override it only when they need the
 * result.
 */
package app.callback;

import app.listener.PayListener;

/**
 * A PayListener that ignores the result unless a caller overrides it.
 */
public interface PurchaseCallback extends PayListener {
    @Override
    default void onResult(int code, String msg, String orderId) {
    }
}
