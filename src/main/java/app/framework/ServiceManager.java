/*
 * Lazily finds and caches, for each service type, the first implementation that ServiceLoader
 * returns. A synchronized singleton keeps lookups and cache writes from interleaving.
 */
package app.framework;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Finds the one implementation of a service type registered with @AutoService, and keeps it.
 */
public class ServiceManager {
    public static ServiceManager instance;
    public final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * Returns null when no implementation is registered.
     */
    public synchronized <T> T getService(Class<T> type) {
        // This checks containsKey rather than null because a type with no implementation is cached
        // as null, so the class path is scanned only once per type.
        if (!services.containsKey(type)) {
            Iterator<T> found = ServiceLoader.load(type, type.getClassLoader()).iterator();
            services.put(type, found.hasNext() ? found.next() : null);
        }
        return type.cast(services.get(type));
    }
}
