/*
 * Declares composing a video from a config string and two image paths, with a ComposeCallback
 * passed along.
 */
package platform.sdk.service;

import platform.sdk.callback.ComposeCallback;

public interface VideoComposer {
    void compose(String config, String oldImagePath, String newImagePath, ComposeCallback callback);
}
