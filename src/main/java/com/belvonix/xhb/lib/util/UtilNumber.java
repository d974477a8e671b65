package com.belvonix.xhb.lib.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 数值工具类
 *
 */
public class UtilNumber {
    /**
     * 字符串转float，为空或解析失败时返回0
     */
    public static float strToFloat(String str) {
        float res = 0;
        if (TextUtils.isEmpty(str))
            return res;
        try {
            res = Float.parseFloat(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * float四舍五入保留2位小数
     *
     * @return
     */
    public static float m2(float value) {
        // The float's decimal text is rounded, not its binary value just below 1.005, so 1.005f
        // gives 1.01.
        BigDecimal decimal = new BigDecimal(String.valueOf(value));
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    /**
     * float四舍五入保留3位小数
     *
     * @return
     */
    public static float m3(float value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value));
        return decimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * float四舍五入保留2位小数
     *
     * @return
     */
    public static float m2(String str) {
        // Throws NumberFormatException on null or non-numeric text. Decimal text is rounded
        // exactly as written.
        BigDecimal decimal = new BigDecimal(str);
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * float四舍五入保留一位小数
     *
     * @return
     */
    public static float m1(float value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value));
        return decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * float五舍六入保留一位小数
     *
     * @return
     */
    public static float m1down(float value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value));
        // HALF_DOWN rounds a tie down, so 0.25 gives 0.2. The float's decimal text is rounded, so
        // 0.15f is a tie too and gives 0.1.
        return decimal.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
    }

    /**
     * float四舍五入保留一位小数
     *
     * @return
     */
    public static float m1(String str) {
        BigDecimal decimal = new BigDecimal(str);
        return decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * int四舍五入
     *
     * @return
     */
    public static int up(double value) {
        BigDecimal decimal = new BigDecimal(value);
        // intValue discards high-order bits when the rounded value is outside the int range.
        return decimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }


    /**
     * float四舍五入保留一位小数
     *
     * @return
     */
    public static float up1(double value) {
        BigDecimal decimal = new BigDecimal(value);
        return decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * int四舍五入
     *
     * @return
     */
    public static int mup(String str) {
        BigDecimal decimal = new BigDecimal(str);
        return decimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
