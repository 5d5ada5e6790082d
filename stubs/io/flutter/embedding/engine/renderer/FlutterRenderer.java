// Stand-in for the Flutter engine (not available on this host): tracks whether the UI is shown.
package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the display state and tells listeners when it changes. FlutterFragment calls
 * {@link #onFirstFrame()} once its view shows and {@link #onStopped()} when it stops.
 */
public class FlutterRenderer {
    private final List<FlutterUiDisplayListener> listeners = new ArrayList<>();
    private boolean displayingFlutterUi;

    /**
     * Takes no arguments here, unlike Flutter's FlutterRenderer, whose constructor is given the
     * engine's FlutterJNI.
     */
    public FlutterRenderer() {
    }

    /**
     * Adds listener; if the UI is already displayed, tells it at once.
     */
    public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.add(listener);
        if (displayingFlutterUi) {
            listener.onFlutterUiDisplayed();
        }
    }

    /**
     * The first frame is shown: marks the UI displayed and tells listeners (only if it was not).
     */
    public void onFirstFrame() {
        if (displayingFlutterUi) {
            return;
        }
        displayingFlutterUi = true;
        for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) {
            listener.onFlutterUiDisplayed();
        }
    }

    /**
     * Rendering stopped: marks the UI not displayed and tells listeners (only if it was shown).
     */
    public void onStopped() {
        if (!displayingFlutterUi) {
            return;
        }
        displayingFlutterUi = false;
        for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) {
            listener.onFlutterUiNoLongerDisplayed();
        }
    }
}
