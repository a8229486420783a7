/*
 * Compares the server's UpdateBean with the installed version code and shows an AlertDialog only
 * when the server's version is higher. A forced update gets a dialog that cannot be cancelled and
 * has no later button. The update button opens the download URL in whatever app handles it.
 */
package com.prinetra.common_work.mgr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.prinetra.common_work.bean.UpdateBean;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyToastUtil;

/**
 * Offers the newest version when it is newer than the installed one. Updating opens the download
 * address; a forced update cannot be put off.
 */
public class UpdateManager {

    public static void checkUpdate(Activity activity, UpdateBean bean) {
        // Nothing is shown without an update bean or when the activity is finishing.
        if (bean == null || activity.isFinishing()) {
            return;
        }
        // For example, server 12 with installed 12 stops here, while server 13 shows the dialog.
        if (bean.getVersionCode() <= AppUtils.getAppVersionCode()) {
            LogUtilHt.d("UpdateManager", "已是最新版本");
            return;
        }
        // Only the value 1 forces the update; any other value allows postponing.
        boolean force = bean.getForceUpdate() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (bean.getVersionName() == null ? "" : bean.getVersionName()))
                .setMessage(TextUtils.isEmpty(bean.getUpdateContent()) ? "有新版本可以更新" : bean.getUpdateContent())
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> download(activity, bean.getDownloadUrl()));
        // A forced dialog gets no negative button, so back and outside touches are also blocked by
        // setCancelable(false).
        if (!force) {
            builder.setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    private static void download(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            MyToastUtil.showShort("下载地址无效");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            MyToastUtil.showShort("未找到可以下载的应用");
        }
    }
}
