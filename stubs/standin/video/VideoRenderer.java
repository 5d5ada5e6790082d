// Stand-in for the video renderer (not available on this host): composes nothing and says so
// through the callback.
package standin.video;

import com.google.auto.service.AutoService;

import platform.sdk.callback.ComposeCallback;
import platform.sdk.service.VideoComposer;

@AutoService(VideoComposer.class)
public class VideoRenderer implements VideoComposer {

    @Override
    public void compose(String config, String oldImagePath, String newImagePath, ComposeCallback callback) {
        callback.onFailed("no video renderer on this host");
    }
}
