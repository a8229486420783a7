// Stand-in for JPush's alias/tag operation result datatype (only passed through JPushMessageService callbacks).
package cn.jpush.android.api;

public class JPushMessage {
}
