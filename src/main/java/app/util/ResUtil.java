package app.util;

import com.blankj.utilcode.util.Utils;

/**
 * Reads resources of the running app.
 */
public class ResUtil {
    /**
     * A dimension resource in whole pixels.
     */
    public static int getDimen(int resId) {
        return Utils.getApp().getResources().getDimensionPixelSize(resId);
    }
}
