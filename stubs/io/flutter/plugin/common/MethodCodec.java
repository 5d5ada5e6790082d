// Stand-in for the Flutter engine (not available on this host): marker for a channel's codec.
package io.flutter.plugin.common;

/**
 * Names how a channel encodes calls. This stand-in does no encoding.
 */
public interface MethodCodec {
}
