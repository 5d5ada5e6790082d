/*
 * At process start, collects every registered ModuleInit and calls init on each with this
 * application, in descending priority.
 */
package com;

import android.app.Application;

import app.framework.ModuleInit;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Runs every ModuleInit registered for ServiceLoader, highest priority first.
 */
public class AppContext extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        List<ModuleInit> modules = new ArrayList<>();
        for (ModuleInit module : ServiceLoader.load(ModuleInit.class, getClassLoader())) {
            modules.add(module);
        }
        // Example: priorities 0, 10 and 5 run as 10, 5, 0. List.sort is stable, so modules with
        // equal priorities keep the order ServiceLoader gave them.
        modules.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        for (ModuleInit module : modules) {
            module.init(this);
        }
    }
}
