/*
 * Maps the SIM's operator code to a small integer for China's three main carriers through one
 * static method; the private constructor keeps the class from being instantiated.
 */
package app.shared.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

/**
 * 当前 SIM 卡的运营商
 */
public final class CarrierUtils {
    private CarrierUtils() {
    }

    /**
     * Reads the SIM's MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 for no SIM or
     * any other operator.
     */
    public static int getCarrierType() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the MCC+MNC of the SIM, for example "46001", which the switch below
        // maps to 2.
        String operator = tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        // Matching is on the whole string, so a code outside these lists, such as another
        // country's, falls to default and gives 0.
        switch (operator) {
            // 中国移动
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
            case "46013":
                return 1;
            // 中国联通
            case "46001":
            case "46006":
            case "46009":
            case "46010":
                return 2;
            // 中国电信
            case "46003":
            case "46005":
            case "46011":
            case "46012":
                return 3;
            default:
                return 0;
        }
    }
}
