/*
 * Wraps a Flutter BinaryMessenger and lazily builds a MethodChannel on it with the standard method
 * codec. The built channel is kept in a field, so repeated calls hand back the same object.
 */
package app.bridge;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public class ChannelManager {
    public static String channelName = "com.fy.flutter.channel";
    public BinaryMessenger messenger;
    public MethodChannel channel;

    public ChannelManager(BinaryMessenger messenger) {
        this.messenger = messenger;

    }

    /**
     * Reads the static channelName at call time, so a value assigned before the first call is the
     * one used.
     */
    public MethodChannel getDefaultChannel() {
        return this.getChannel(channelName);
    }

    public MethodChannel getChannel(String name) {
        if (this.channel == null) {
            this.channel = new MethodChannel(this.messenger, name, StandardMethodCodec.INSTANCE);
        }

        return this.channel;
    }
}
