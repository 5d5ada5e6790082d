// Stand-in for the Flutter engine (not available on this host): the messenger channels register on.
package io.flutter.plugin.common;

/**
 * Carries calls between the Dart side and Java handlers. Messages stay Java objects here.
 */
public interface BinaryMessenger {

    /**
     * Sets the handler for calls arriving on the named channel; null removes it.
     */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
