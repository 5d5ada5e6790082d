/*
 * Keeps one lazily created holder per process that starts a Flutter engine on the default Dart
 * entrypoint. It registers that engine in FlutterEngineCache under the id that
 * FlutterActivityHelper attaches its fragment to.
 */
package app.flutter;

import android.app.Application;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class EngineHolder {
    public FlutterEngine engine;
    public static EngineHolder instance;

    public static EngineHolder getInstance() {
        synchronized (EngineHolder.class) {
            if (instance == null)
                instance = new EngineHolder();
        }
        return instance;
    }

    public void init(Application application) {
        // When the cache already holds that id, nothing is created and engine keeps its previous
        // value, which is null on a fresh holder.
        if (!FlutterEngineCache.getInstance().contains("com_engine_id")) {
            engine = new FlutterEngine(application);
            // 执行默认的 main 入口
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            FlutterEngineCache.getInstance().put("com_engine_id", engine);
        }
    }

    public FlutterEngine getEngine() {
        return engine;
    }
}
