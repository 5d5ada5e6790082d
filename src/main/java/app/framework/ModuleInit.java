/*
 * A start-up hook: AppContext calls init on each module, ordered by getPriority.
 */
package app.framework;

import android.app.Application;

/**
 * A start-up step that AppContext finds through ServiceLoader; higher priorities run first.
 */
public interface ModuleInit {
    void init(Application application);

    int getPriority();
}
