/*
 * Turns an error description into an integer code: a hex number after 0x (or 0X), else the first
 * run of decimal digits.
 */
package com.prinetra.baselibrary.common.ui;

/**
 * 把播放器、对讲返回的错误描述转为错误码。
 */
public class ErrorCodeUtil {

    /**
     * 描述以 0x 开头时按十六进制读取，例如 "0x17b" 得 379；否则取其中第一段数字，
     * 例如 "errorCode: 12" 得 12；没有可读的错误码时返回 0。
     */
    public static int toCode(String desc) {
        if (desc == null) {
            return 0;
        }
        String text = desc.trim();
        int hex = text.toLowerCase().indexOf("0x");
        if (hex >= 0) {
            int end = hex + 2;
            while (end < text.length() && Character.digit(text.charAt(end), 16) >= 0) {
                end++;
            }
            // Eight hex digits fit in 32 bits, so the cast keeps every bit and "0xFFFFFFFF" gives
            // -1. Longer runs fall through to the decimal scan.
            if (end > hex + 2 && end - hex - 2 <= 8) {
                return (int) Long.parseLong(text.substring(hex + 2, end), 16);
            }
        }
        int start = 0;
        while (start < text.length() && !Character.isDigit(text.charAt(start))) {
            start++;
        }
        int end = start;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        // Nine digits always fit in an int. A minus sign just before them negates, so "code -5"
        // gives -5.
        if (end > start && end - start <= 9) {
            int code = Integer.parseInt(text.substring(start, end));
            return start > 0 && text.charAt(start - 1) == '-' ? -code : code;
        }
        return 0;
    }
}
