// Stand-in for the Flutter engine (not available on this host): a fragment showing a cached engine.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Shows a blank view for the engine cached under the id in its arguments, and tells that
 * engine's renderer when the UI is displayed (onStart) and no longer displayed (onStop).
 */
public class FlutterFragment extends Fragment {
    static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    static final String ARG_RENDER_MODE = "flutterview_render_mode";

    /** Required by androidx to recreate the fragment; use {@link #withCachedEngine} instead. */
    public FlutterFragment() {
    }

    /** Starts building a fragment bound to the engine cached under engineId. */
    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The render mode in the arguments is never read; Flutter's fragment picks a surface or
        // texture view from it.
        return new View(requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        FlutterEngine engine = cachedEngine();
        if (engine != null) {
            engine.getRenderer().onFirstFrame();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FlutterEngine engine = cachedEngine();
        if (engine != null) {
            engine.getRenderer().onStopped();
        }
    }

    /** Forwarded by the host activity; nothing to hand on here. */
    public void onNewIntent(@NonNull Intent intent) {
    }

    /** Forwarded by the host activity; nothing to hand on here. */
    public void onPostResume() {
    }

    /** Forwarded by the host activity; nothing to hand on here. */
    public void onTrimMemory(int level) {
    }

    /** Forwarded by the host activity; nothing to hand on here. */
    public void onUserLeaveHint() {
    }

    private FlutterEngine cachedEngine() {
        Bundle args = getArguments();
        String engineId = args == null ? null : args.getString(ARG_CACHED_ENGINE_ID);
        // A missing id or an uncached engine gives null here, and onStart and onStop then skip the
        // renderer; Flutter's fragment instead throws an IllegalStateException when the cached
        // engine is missing.
        return engineId == null ? null : FlutterEngineCache.getInstance().get(engineId);
    }

    /** Builds a FlutterFragment bound to a cached engine. */
    public static class CachedEngineFragmentBuilder {
        private final String engineId;
        private RenderMode renderMode = RenderMode.surface;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder renderMode(@NonNull RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        /** Creates the fragment with the engine id and render mode name in its arguments. */
        public FlutterFragment build() {
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putString(ARG_RENDER_MODE, renderMode.name());
            FlutterFragment fragment = new FlutterFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
