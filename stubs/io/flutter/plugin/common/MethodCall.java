// Stand-in for the Flutter engine (not available on this host): a method call sent over a channel.
package io.flutter.plugin.common;

import java.util.Map;

/**
 * A named call with its arguments, as sent by the Dart side.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Returns the argument under key when arguments is a Map, null when there are no arguments.
     *
     * @throws ClassCastException when arguments is neither null nor a Map
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // A JSONObject argument throws here, unlike Flutter's MethodCall, which reads the key from
        // it.
        throw new ClassCastException("arguments are not a Map: " + arguments.getClass().getName());
    }
}
