/*
 * init stores the application in BaseApp, which AppUtils.app() then returns. get ignores its
 * context and only creates the shared instance on its first call.
 */
package app.framework.util;

import android.app.Application;
import android.content.Context;

import com.model.base.BaseApp;

/**
 * Hands the application to BaseApp, the one holder of it.
 */
public class ContextInitializer {
    public static ContextInitializer instance;

    public static ContextInitializer get(Context context) {
        if (instance == null) {
            instance = new ContextInitializer();
        }
        return instance;
    }

    public void init(Application application) {
        BaseApp.setApp(application);
    }
}
