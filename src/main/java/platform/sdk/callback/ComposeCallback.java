/*
 * Both methods default to empty, so implementers override only what they need.
 */
package platform.sdk.callback;

public interface ComposeCallback {
    default void onComposed(String videoPath) {
    }

    default void onFailed(String reason) {
    }
}
