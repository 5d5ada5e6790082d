package app.bridge;

import e.a.d.a.d_2;
import e.a.d.a.k_2;
import e.a.d.a.o;

public class ChannelManager {
    public static String channelName = "com.fy.flutter.channel";
    public d_2 messenger;
    public k_2 channel;

    public ChannelManager(d_2 messenger) {
        this.messenger = messenger;

    }

    public k_2 getDefaultChannel() {
        return this.getChannel(channelName);
    }

    /**
     * The first call creates the channel; later calls return that same instance regardless of the
     * name passed.
     */
    public k_2 getChannel(String name) {
        if (this.channel == null) {
            this.channel = new k_2(this.messenger, name, o.a_3);
        }

        return this.channel;
    }
}
