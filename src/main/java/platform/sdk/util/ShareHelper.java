/*
 * Static helpers that check files before handing them to the system. Images are checked by
 * decoding only their headers; videos are checked only by having a nonzero length. Saving copies
 * the original bytes into a new MediaStore row. Sharing wraps the file in a FileProvider URI with
 * a read grant and sends it either to a chooser or to one fixed package. All the isValid and
 * isImage checks reduce to decodeBounds or isValidShareVideo, so they share one rule each.
 */
package platform.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Saves images to the device's Pictures and shares videos with other apps.
 */
public class ShareHelper {

    /** Copies the image into Pictures through MediaStore; false when it can't. */
    public static boolean saveImage(Activity activity, String imagePath) {
        // Decoding the bounds first both rejects non-images and supplies outMimeType for the new
        // row.
        BitmapFactory.Options image = decodeBounds(imagePath);
        if (image == null) {
            return false;
        }
        File file = new File(imagePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // outMimeType is whatever the decoder detected, e.g. image/png for PNG data; it does not
        // come from the file extension.
        values.put(MediaStore.Images.Media.MIME_TYPE, image.outMimeType);
        // The RELATIVE_PATH column exists from API 29 on.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider refuses the row, and nothing is written in that
        // case.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void shareVideo(Activity activity, String videoPath) {
        shareVideo(activity, videoPath, null);
    }

    public static void shareVideoToFacebook(Activity activity, String videoPath) {
        shareVideo(activity, videoPath, "com.facebook.katana");
    }

    public static void shareVideoToInstagram(Activity activity, String videoPath) {
        shareVideo(activity, videoPath, "com.instagram.android");
    }

    public static void shareVideoToTikTok(Activity activity, String videoPath) {
        shareVideo(activity, videoPath, "com.zhiliaoapp.musically");
    }

    /** Sends the video through a FileProvider URI, to that app when a package is given. */
    public static void shareVideo(Activity activity, String videoPath, String packageName) {
        if (!isValidShareVideo(activity, videoPath)) {
            return;
        }
        // The authority must match a declared FileProvider whose paths cover the file; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(videoPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without the read grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (packageName == null) {
                // With no package the user picks the target; the chooser accepts a null title.
                activity.startActivity(Intent.createChooser(intent, null));
            } else {
                // If a package is set and that app is not installed, startActivity throws
                // ActivityNotFoundException. The catch below turns that into a call that quietly
                // does nothing.
                intent.setPackage(packageName);
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidShareVideo(Context context, String videoPath) {
        // A missing file has length 0 and is rejected, but any non-empty file passes, whatever its
        // content.
        return videoPath != null && new File(videoPath).length() > 0;
    }

    public static boolean isValidInstagramImage(Context context, String imagePath) {
        return isImageSupported(context, imagePath);
    }

    public static boolean isValidTikTokImage(Context context, String imagePath) {
        return isImageSupported(context, imagePath);
    }

    public static boolean isImageSavable(Context context, String imagePath) {
        return isImageSupported(context, imagePath);
    }

    /** An existing file that decodes as an image with a width and height. */
    public static boolean isImageSupported(Context context, String imagePath) {
        return decodeBounds(imagePath) != null;
    }

    /** The image's size and type, or null when the file is missing or is no image. */
    public static BitmapFactory.Options decodeBounds(String imagePath) {
        if (imagePath == null || !new File(imagePath).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated and decodeFile returns null
        // even for a valid image; the results land in options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // A file that is not an image leaves outWidth and outHeight non-positive, so it maps to
        // null.
        return options.outWidth > 0 && options.outHeight > 0 ? options : null;
    }
}
