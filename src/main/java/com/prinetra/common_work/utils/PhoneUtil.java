package com.prinetra.common_work.utils;

import java.util.regex.Pattern;

/**
 * Phone number checks.
 */
public class PhoneUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Whether the text is a mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
