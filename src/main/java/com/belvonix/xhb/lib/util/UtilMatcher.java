/*
 * Checks text input against patterns for a mainland mobile number and a display name.
 */
package com.belvonix.xhb.lib.util;

import android.text.TextUtils;

public class UtilMatcher {

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
		/*
		  电话号码验证
		 验证大陆手机号码
		 第一位：1
		 后面：十位数字
		 */
        String telRegex = "[1]\\d" + "{10}";

        if (TextUtils.isEmpty(mobiles))//电话号码为空
            return false;
        else
            return mobiles.matches(telRegex);
    }
    /**
     * 验证名字，数字、大小写、中文，最多20字节
     */
    public static boolean checkName(String name) {
        String nameRegex = "[\\u4e00-\\u9fa5\\w]"+"+";
        // getBytes uses Android's default UTF-8, so each Chinese character counts 3 bytes: six
        // pass at 18 bytes, seven fail at 21.
        if (TextUtils.isEmpty(name)||name.getBytes().length>20)
            return false;
        else
            return name.matches(nameRegex);
    }
}
