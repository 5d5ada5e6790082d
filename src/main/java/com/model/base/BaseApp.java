/*
 * A static slot: setApp stores the Application and app() returns it, which is null until it is
 * set.
 */
package com.model.base;

import android.app.Application;

/**
 * The one holder of the running application.
 */
public class BaseApp {
    public static Application app;

    public static void setApp(Application application) {
        app = application;
    }

    public static Application app() {
        return app;
    }
}
