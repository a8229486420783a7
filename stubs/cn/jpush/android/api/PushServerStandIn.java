// Stand-in for the JPush push server's deliveries (not a JPush class): lets the host or a test hand the app's
// JPushMessageService a notification tap or a custom message the way the JPush client would.
package cn.jpush.android.api;

import android.content.Context;

public class PushServerStandIn {
    /** The user taps a notification whose extras are the given JSON object text. */
    public static void openNotification(Context context, String extrasJson) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extrasJson;
        Context app = context.getApplicationContext();
        JPushInterface.messageService(app).onNotifyMessageOpened(app, message);
    }

    /** A custom (pass-through) message arrives. */
    public static void sendCustomMessage(Context context, String text) {
        CustomMessage message = new CustomMessage();
        message.message = text;
        Context app = context.getApplicationContext();
        JPushInterface.messageService(app).onMessage(app, message);
    }
}
