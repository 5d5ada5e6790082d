// Stand-in for the Flutter engine (not available on this host): a named channel for method calls.
package io.flutter.plugin.common;

import androidx.annotation.NonNull;

/**
 * A named channel on a messenger; its handler receives the calls the Dart side sends on that name.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /**
     * Registers handler for this channel's name on the messenger; null unregisters.
     */
    public void setMethodCallHandler(MethodCallHandler handler) {
        // The codec is never used: the handler is registered as is, where Flutter wraps it to
        // decode binary messages with the codec.
        messenger.setMessageHandler(name, handler);
    }

    /** Handles calls arriving on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(@NonNull MethodCall call, @NonNull Result result);
    }

    /** Receives the reply to a call. */
    public interface Result {
        void success(Object result);

        /** No handler knows the method. */
        void notImplemented();
    }
}
