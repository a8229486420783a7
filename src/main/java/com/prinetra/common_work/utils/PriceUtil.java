package com.prinetra.common_work.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Price texts. Prices come in fen.
 */
public class PriceUtil {

    /**
     * The price in yuan with two decimals, e.g. 3900 -> "39.00"; no price gives "0.00".
     */
    public static String priceInYuan(Integer fen) {
        long value = fen == null ? 0 : fen;
        return BigDecimal.valueOf(value).movePointLeft(2).setScale(2).toPlainString();
    }

    /**
     * The number with thousands separators, e.g. 5000 -> "5,000".
     */
    public static String formatPrice(int number) {
        return new DecimalFormat("#,##0").format(number);
    }
}
