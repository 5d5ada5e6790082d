// Stand-in for the Flutter engine (not available on this host): the default channel codec.
package io.flutter.plugin.common;

/**
 * The standard codec; calls pass through as Java objects.
 */
public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    /**
     * Private here; Flutter's StandardMethodCodec has a public constructor taking a
     * StandardMessageCodec.
     */
    private StandardMethodCodec() {
    }
}
