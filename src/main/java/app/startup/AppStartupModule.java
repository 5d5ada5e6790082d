/*
 * Startup module found through AutoService that records the start time in AppState and then brings
 * up shared services in a fixed order: the base app reference, stats, MMKV storage, context setup,
 * activity lifecycle tracking and user time.
 */
package app.startup;

import android.app.Application;

import app.core.AppState;
import app.framework.ModuleInit;
import app.framework.util.ActivityTracker;
import app.framework.util.ContextInitializer;
import app.stats.StatsSetup;

import com.google.auto.service.AutoService;
import com.model.base.BaseApp;
import com.model.base.manager.UserTimeManager;
import com.tencent.mmkv.MMKV;

@AutoService(ModuleInit.class)
public class AppStartupModule implements ModuleInit {
    @Override
    public void init(Application application) {
        BaseApp.setApp(application);
        AppState.startTimeMillis = System.currentTimeMillis();
        StatsSetup.init();
        MMKV.initialize(application);
        ContextInitializer.get(application).init(application);
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance().getCallbacks());
        UserTimeManager.getInstance().init(application);
    }

    @Override
    public int getPriority() {
        return 1000;
    }
}
