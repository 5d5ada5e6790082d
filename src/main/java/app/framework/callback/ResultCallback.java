/*
 * A one-method callback carrying an int code; AppUtils.playAd uses it.
 */
package app.framework.callback;

public interface ResultCallback {
    void onResult(int code);
}
