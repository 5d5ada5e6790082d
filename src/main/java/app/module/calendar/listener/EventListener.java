/*
 * A Flutter display listener that sends a single "flutter_ui_displayed" event through
 * EventReporter.report, with an empty JSON object.
 */
package app.module.calendar.listener;

import app.stats.EventReporter;

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

/**
 * Reports when the Flutter UI is first displayed.
 */
public class EventListener implements FlutterUiDisplayListener {
    public boolean reported;

    @Override
    public void onFlutterUiDisplayed() {
        // The flag keeps later displays on the same listener instance from reporting again.
        if (!reported) {
            reported = true;
            EventReporter.report("flutter_ui_displayed", "{}");
        }
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
    }
}
