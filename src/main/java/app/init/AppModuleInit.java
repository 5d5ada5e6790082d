/*
 * Registered through AutoService as a ModuleInit so the framework can discover it; its init passes
 * the Application on to the EngineHolder singleton.
 */
package app.init;

import android.app.Application;

import app.flutter.EngineHolder;
import app.framework.ModuleInit;

import com.google.auto.service.AutoService;

@AutoService(ModuleInit.class)
public class AppModuleInit implements ModuleInit {
    @Override
    public void init(Application application) {
        EngineHolder.getInstance().init(application);
    }

    @Override
    public int getPriority() {
        return 900;
    }
}
