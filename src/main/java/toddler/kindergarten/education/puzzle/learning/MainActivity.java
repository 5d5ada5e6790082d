/*
 * Main game activity on FyMainActivity. It rejects every channel call as not implemented, reports
 * the fixed game name "pingtu", and returns false when asked whether to show navigation and status
 * bars.
 */
package toddler.kindergarten.education.puzzle.learning;

import app.flutter.CallHandler;

import com.fy.base.FyMainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends FyMainActivity {

	@Override
	public CallHandler getMainActCallBack() {
		// Every call is answered as not implemented.
		return new CallHandler() {
			@Override
			public void handleCall(MethodCall call, MethodChannel.Result result) {
				// no calls are handled here
				result.notImplemented();
			}
		};
	}

	@Override
	public String getGameName() {
		return "pingtu";
	}

	@Override
	public boolean showNavigationAndStatusBar() {
		return false;
	}
}
