/*
 * Tests the channel jobs that open pages, control the app, and share text, videos and images. Each
 * is checked through the intent the main activity fired or the dialog it showed. next removes the
 * latest started intent from Robolectric's queue, so a null from it proves that a call started
 * nothing. Images are real PNG files written with Bitmap.compress, so ShareHelper's header
 * decoding sees genuine image data.
 */
package toddler.kindergarten.education.puzzle.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import app.core.AppState;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Page, app-control and sharing jobs on the channel; images decode for real. */
public class ChannelPagesTest extends AppTestCase {

    Intent next() {
        // The intent is consumed, so each call's intent must be read before the next call starts
        // another.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void storePagesOpenThisAppsPage() {
        launch();
        Uri store = Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID);
        // Each of these methods must answer 1 and open this app's store details page.
        for (String method : new String[]{"k5a118cfad89115e4465ac0c1d87f567", "bebb73275b2496974a5954e9f9c2bb67",
                "zd4b5a190e35eb805b16509c4bd9be00", "j1dd97cc63d9542cda5d71827c69d1f6",
                "dgrht7cc6123442cdatgfb827c69tk89", "m2cb1cd0477aaae6fbd90e6cd836111f",
                "e97ade04445d8f4f8cb04eefb2e610e7", "xd8b163352d3bcb8a07402cdf3ca5887"}) {
            assertEquals(1, call(method));
            assertEquals(store, next().getData());
        }
    }

    @Test
    public void urlsSettingsAndHtmlPages() {
        launch();
        assertEquals(1, call("bebb73275b2496974a5954e9f9c2bb68", "url", "https://example.org/help"));
        assertEquals("https://example.org/help", next().getDataString());
        // An empty url still answers 1 but starts nothing; the null from next below covers this
        // call and the refused one after it.
        assertEquals(1, call("bebb73275b2496974a5954e9f9c2bb68", "url", ""));
        assertEquals(0, call("sb1e2740ed88754ee90fc8cd7d38ba36", "url", "https://example.org/help"));
        assertNull(next());
        // Opens the system details screen for this package.
        assertEquals(1, call("ea67630675fb69f5738e252396da6a34"));
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + BuildConfig.APPLICATION_ID, settings.getDataString());
        assertEquals(1, call("9eb1960c09d4e9dae7693b743532a469"));
        assertEquals("https://play.google.com/store/account/subscriptions", next().getDataString());
        // The HTML page is shown in a dialog titled with pageTitle, not in a new activity.
        assertEquals(1, call("bebb73275b2496974a5954e9f9c2bb69", "pageTitle", "Privacy", "htmlFileName", "privacy.html"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Privacy", shadowOf(dialog).getTitle());
        // checkActivities(true) makes startActivity throw when no activity matches, and the
        // subscriptions call is then expected to answer 0.
        shadowOf(app()).checkActivities(true);
        assertEquals(0, call("9eb1960c09d4e9dae7693b743532a469"));
    }

    @Test
    public void appControl() {
        launch();
        // Visibility is reset first, so the flag checked below must come from the call.
        main.getWindow().getDecorView().setSystemUiVisibility(0);
        assertEquals(1, call("n63329761e76d054022178843a927a82"));
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertEquals(1, call("k4f8ee9b5e951dc906b3d83023ec1acd"));
        Intent restart = next();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK replaces the existing task, so the restart begins again from StartActivity.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(1, call("va4a70133457944536893febe3de3c6a"));
        assertTrue(main.isFinishing());
        // The main page has finished, so launch runs again before the second finishing call.
        launch();
        assertEquals(1, call("y01478ef23023df1d21013f044611c60"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareTextCopiesInDebugAndSharesOtherwise() {
        launch();
        // With debugFlag off, the text goes out through a chooser whose inner intent carries it as
        // EXTRA_TEXT.
        AppState.debugFlag = false;
        assertEquals(1, call("g84f097fa0f6b218dabb5c1b7f2e9a8a", "content", "my puzzle"));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("my puzzle", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        AppState.debugFlag = true;
        // With debugFlag on, the text goes to the clipboard and no activity starts. The flag is
        // reset before the checks, so later calls run in non-debug mode.
        assertEquals(1, call("g84f097fa0f6b218dabb5c1b7f2e9a8a", "content", "copied"));
        AppState.debugFlag = false;
        assertEquals("copied", main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertNull(next());
    }

    @Test
    public void videosAndImages() throws Exception {
        launch();
        File video = new File(main.getCacheDir(), "clip.mp4");
        // Three bytes make a non-empty file that is neither an image nor a real video: enough for
        // the length check but not for decoding.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        String missing = new File(main.getCacheDir(), "none.png").getPath();
        // This check answers 1 for the three-byte file and 0 for a missing path, so it looks at
        // the file, not at image content.
        assertEquals(1, call("e991dffa844ac2ebb59c628dbf3ba849", "imagePath", video.getPath()));
        assertEquals(0, call("e991dffa844ac2ebb59c628dbf3ba849", "imagePath", missing));
        assertEquals(1, call("jbbc8b2886d5ea2f4e85b5fb340ef8b2", "videoPath", video.getPath()));
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI comes from FileProvider under applicationId + ".fileprovider", which is
        // how ShareHelper builds it.
        assertEquals(BuildConfig.APPLICATION_ID + ".fileprovider", uri.getAuthority());
        // Each targetApp code maps to the fixed package that the intent is sent to.
        String[][] targets = {{"FB", "com.facebook.katana"}, {"INS", "com.instagram.android"}, {"TIKTOK", "com.zhiliaoapp.musically"}};
        for (String[] target : targets) {
            assertEquals(1, call("jbbc8b2886d5ea2f4e85b5fb340ef8b2", "videoPath", video.getPath(), "targetApp", target[0]));
            assertEquals(target[1], next().getPackage());
        }
        // A missing video and a lowercase code both answer 1 but start nothing, so codes match
        // case-sensitively.
        assertEquals(1, call("jbbc8b2886d5ea2f4e85b5fb340ef8b2", "videoPath", missing));
        assertEquals(1, call("jbbc8b2886d5ea2f4e85b5fb340ef8b2", "videoPath", video.getPath(), "targetApp", "fb"));
        assertNull(next());

        File image = new File(main.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4×3 PNG has positive bounds, so decodeBounds accepts it.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String method : new String[]{"acf593ce90fc198e8bacfab675a773c8", "shareImageTikTok",
                "z8f2ecc3d5966b930f65be27ce4d3af1", "o688f5e7f577ba99619ee8b74b2a751c"}) {
            assertEquals(1, call(method, "imagePath", image.getPath()));
            // The three-byte file has no image header and the missing path fails the file check,
            // so each image check answers 0.
            assertEquals(0, call(method, "imagePath", video.getPath()));
            assertEquals(0, call(method, "imagePath", missing));
        }
        // Saving goes through MediaStore, so the query then finds exactly one row whose
        // DISPLAY_NAME is the file's name.
        assertEquals(1, call("td30e99778332691a8f00893cc019126", "imagePath", image.getPath()));
        try (Cursor saved = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{"shot.png"}, null)) {
            assertEquals(1, saved.getCount());
        }
    }
}
