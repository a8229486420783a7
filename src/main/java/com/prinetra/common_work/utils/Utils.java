package com.prinetra.common_work.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * App-level helpers.
 */
public class Utils {

    /**
     * Opens the app store's page of the package; says so when no app store is installed.
     */
    public static void goToMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyToastUtil.showShort("未找到应用市场");
        }
    }
}
