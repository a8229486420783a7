/*
 * Subclasses the push library's common service without adding any behavior.
 */
package com.prinetra.yyxyshcool.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
