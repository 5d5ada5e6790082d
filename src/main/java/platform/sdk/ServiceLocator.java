/*
 * A singleton that forwards getService to ServiceManager, so both names share one cache and return
 * the same instance or null.
 */
package platform.sdk;

import app.framework.ServiceManager;

/**
 * The platform name of ServiceManager's lookup.
 */
public class ServiceLocator {
    public static ServiceLocator instance;

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public <T> T getService(Class<T> type) {
        return ServiceManager.getInstance().getService(type);
    }
}
