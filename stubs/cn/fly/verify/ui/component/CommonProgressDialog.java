// Stand-in for FlyVerify's progress dialog (carrier one-key sign-in service): the sign-in page shows it while the login
// button's request runs; the app dismisses it.
package cn.fly.verify.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CommonProgressDialog {
    private static Dialog dialog;

    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
