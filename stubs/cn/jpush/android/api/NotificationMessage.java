// Stand-in for JPush's notification datatype: what JPushMessageService.onNotifyMessageOpened receives.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The notification's extras as a JSON object text, as the push server sent them. */
    public String notificationExtras;
}
