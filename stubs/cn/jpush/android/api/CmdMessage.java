// Stand-in for JPush's command-result datatype (only passed through JPushMessageService.onCommandResult).
package cn.jpush.android.api;

public class CmdMessage {
}
