// Stand-in for the crash-report back end (not available on this host): writes each report to the
// log.
package standin.crash;

import android.util.Log;

import com.google.auto.service.AutoService;

import platform.sdk.service.ErrorReporter;

@AutoService(ErrorReporter.class)
public class CrashReporter implements ErrorReporter {

    @Override
    public void reportThrowable(Throwable throwable) {
        Log.e("CrashReporter", "throwable", throwable);
    }

    @Override
    public void reportError(int type, String tag, String msg, String stack, Object extra) {
        Log.e("CrashReporter", "error " + type + " [" + tag + "] " + msg + "\n" + stack);
    }
}
