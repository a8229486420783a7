// Stand-in for JPush's custom (pass-through) message datatype: the push server's payload as handed to JPushMessageService.onMessage.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
}
