package app.module.calendar.view;

import android.view.ViewTreeObserver;

/**
 * A global-layout listener that FlutterActivityHelper removes from the window when it is set.
 */
public abstract class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
}
