/*
 * Declares the two ways callers hand errors to a reporting service.
 */
package platform.sdk.service;

public interface ErrorReporter {
    void reportThrowable(Throwable throwable);

    void reportError(int type, String tag, String msg, String stack, Object extra);
}
