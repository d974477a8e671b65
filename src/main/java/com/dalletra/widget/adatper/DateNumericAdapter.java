package com.dalletra.widget.adatper;

import android.content.Context;

/**
 * 数字滚轮的适配器：minValue 到 maxValue 的数字，序号为 current 的一项加粗显示
 */
public class DateNumericAdapter extends DateArrayAdapter {

    public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
        super(context, numbers(minValue, maxValue), current);
    }

    private static String[] numbers(int minValue, int maxValue) {
        String[] numbers = new String[maxValue - minValue + 1];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = Integer.toString(minValue + i);
        }
        return numbers;
    }
}
