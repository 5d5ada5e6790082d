/*
 * Builds a notification from a broadcast's extras and posts it on LocalPushService's channel. The
 * tag is the identifier and the id is LocalPushService.requestCode(identifier), so a later notify
 * with the same identifier replaces the earlier notification. A decodable image is added as a big
 * picture; otherwise only the title and body show.
 */
package platform.sdk.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Posts the notification that LocalPushService scheduled.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String identifier = intent.getStringExtra("identifier");
        Notification.Builder builder = new Notification.Builder(context, LocalPushService.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("body"))
                .setAutoCancel(true);
        String imagePath = intent.getStringExtra("imagePath");
        // decodeFile returns null for a missing or unreadable file, so a bad path just drops the
        // picture instead of failing the post.
        Bitmap image = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (image != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(image));
        }
        context.getSystemService(NotificationManager.class)
                .notify(identifier, LocalPushService.requestCode(identifier), builder.build());
    }
}
