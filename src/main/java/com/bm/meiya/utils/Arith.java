/*
 * Does subtraction and two-decimal rounding with BigDecimal on strings, and returns plain notation
 * without exponents.
 */
package com.bm.meiya.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact money arithmetic on number strings (empty or null counts as 0).
 */
public class Arith {
    public static String sub(String a, String b) {
        // For example, sub("10", "2.5") returns "7.5".
        return num(a).subtract(num(b)).toPlainString();
    }

    /** Two decimals, e.g. "5" -> "5.00". */
    public static String formatStr(String s) {
        return num(s).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal num(String s) {
        // Surrounding spaces are trimmed; text that is not a number makes BigDecimal throw
        // NumberFormatException.
        return TextUtils.isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }
}
