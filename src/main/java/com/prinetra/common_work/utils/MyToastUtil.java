/*
 * Shows toasts on the application context from Utils.getApp(). The text comes either from a
 * string, where null or empty text shows nothing, or from a string resource that may be formatted
 * with arguments.
 */
package com.prinetra.common_work.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class MyToastUtil {

	private static void show(int resId, int duration) {
		// Passes no format arguments, so the text is shown as it is, a literal % included.
		show(resId, duration, new Object[0]);
	}

	/** show a toast with "LENGTH_LONG"-duration. */
	public static void showLong(String strvalue) {
		if(!TextUtils.isEmpty(strvalue))
			Toast.makeText(Utils.getApp(), strvalue, Toast.LENGTH_LONG).show();
	}

	public static void showShort(String strvalue) {
		if (TextUtils.isEmpty(strvalue))
			return;
		Toast.makeText(Utils.getApp(), strvalue, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(int rid) {
		show(rid, Toast.LENGTH_LONG);
	}

	public static void showShort(int rid) {
		show(rid, Toast.LENGTH_SHORT);
	}

	private static void show(int resId, int duration, Object... param) {
		try {
			Resources r = Utils.getApp().getResources();
			// getText keeps any styled spans; only when arguments are given is the plain string
			// passed through String.format, which drops them.
			CharSequence txt = r.getText(resId);
			if (param != null && param.length > 0)
				txt = String.format(r.getText(resId).toString(), param);
			show(txt, duration);
		} catch (Exception e) {
			// If the lookup or the formatting throws, for example for an unknown id, the numeric
			// id itself is shown as text.
			show(resId + "", duration);
		}
	}

	private static void show(CharSequence txt, int duration) {
		android.widget.Toast.makeText(Utils.getApp(), txt, duration).show();
	}

}
