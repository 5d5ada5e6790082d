package platform.sdk.ad;

import app.framework.callback.ResultCallback;

/**
 * Gets the code of a played video ad: 1 complete, 0 or 2 not.
 */
public interface VideoAdCallback extends ResultCallback {
}
