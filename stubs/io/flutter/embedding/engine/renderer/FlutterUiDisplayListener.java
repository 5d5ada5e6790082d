// Stand-in for the Flutter engine (not available on this host): listener for UI display changes.
package io.flutter.embedding.engine.renderer;

/**
 * Told when the Flutter UI starts and stops being displayed.
 */
public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
