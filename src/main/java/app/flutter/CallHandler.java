/*
 * Lets a host take method-channel calls that the calendar plugin's own name chain does not match.
 */
package app.flutter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface CallHandler {
    void handleCall(MethodCall call, MethodChannel.Result result);
}
