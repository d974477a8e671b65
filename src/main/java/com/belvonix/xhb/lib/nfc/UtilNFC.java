/*
 * Holds helpers for the parsed readings: scaling raw values by 180, a least-squares line fit whose
 * slope selects a trend icon name, neighbour and outlier checks on GlucoseData lists, and turning
 * an identifier hex string into a 32-symbol serial. The fit keeps its state in the static fields
 * num, a and b, so train, or getPredict which calls it, must run before predict reads them. Every
 * caller shares those fields.
 */
package com.belvonix.xhb.lib.nfc;

import java.math.BigDecimal;
import java.util.ArrayList;

public class UtilNFC {

	/**
	 * x自变量 y因变量
	 */
	private static int num = 0;
	/**
	 * Slope and intercept from the last calCoefficientes call.
	 */
	private static double a = 0;
	private static double b = 0;

	public static void train(double[] x, double[] y) {
		num = 0;
		// Uses the shorter length so the sums stay within both arrays.
		if (x.length < y.length) {
			num = x.length;
		} else {
			num = y.length;
		}
		calCoefficientes(x, y);
	}

	/**
	 * 用最小二乘法计算直线 y=a*x+b 的系数
	 */
	public static void calCoefficientes(double[] x, double[] y) {
		double xy = 0;
		double xT = 0;
		double yT = 0;
		double x2 = 0;

		for (int i = 0; i < num; i++) {
			xy += x[i] * y[i];
			xT += x[i];
			yT += y[i];
			x2 += Math.pow(x[i], 2);
		}
		// If num is 0 or all x are equal, the denominator is 0 and a becomes NaN or infinite.
		a = (num * xy - xT * yT) / (num * x2 - Math.pow(xT, 2));
		b = yT / num - a * xT / num;

	}

	/**
	 * 返回拟合直线的斜率 a
	 */
	public static double predict(double x) {
		System.out.println("a=" + a);
		System.out.println("b=" + b);
		return a;
	}

	public static void main(String[] args) {
		double[] y = {4.7, 4.8, 4.6, 4.6, 4.5};
		System.out.println(getPredict(y, (float) 4.6));
		System.out.println(getGlucoseResId(getPredict(y, (float) 4.6)));
	}

	public static double getPredict(double[] y, double value) {
		// y[0] sits at x = 4, so a positive slope means y[0] is above y[4]. For main's y the sums
		// are 47.0 and 23.2, giving a = (235 - 232) / 50 = 0.06.
		double[] x = new double[]{4, 3, 2, 1, 0};
		train(x, y);
		return predict(value);
	}

	/**
	 * Ranges: above 0.1 up, 0.06 to 0.1 slight up, strictly between -0.06 and 0.06 flat, -1 to
	 * -0.06 slight down, below -1 down; NaN matches none and keeps the default.
	 */
	public static String getGlucoseResId(double num) {
		String resId = "icon_trend_up";
		if (num > 0.1) {
			resId = "icon_trend_up";
		} else if (0.06 <= num && num <= 0.1) {
			resId = "icon_trend_s_up";
		} else if (-0.06 < num && num < 0.06) {
			resId = "icon_trend_right";
		} else if (-1 <= num && num <= 0.06) {
			resId = "icon_trend_s_down";
		} else if (num < -1) {
			resId = "icon_trend_down";
		}
		return resId;
	}

	/**
	 * 数据校验方法，如果相邻数据差距大于5则认为数据有误
	 *
	 */
	public static boolean checkGlucoseData(ArrayList<GlucoseData> glucoseDatas) {
		boolean flag = true;
		int i = 0;
		// Compares each entry with the next on the scaled value and stops at the first gap over 5;
		// an empty or one-item list returns true.
		for (GlucoseData g : glucoseDatas) {
			if (i < (glucoseDatas.size() - 1)) {
				if (Math.abs(formatValue(g.glucoseLevelRaw) - formatValue(glucoseDatas.get(i + 1).glucoseLevelRaw)) > 5) {
					flag = false;
					break;
				}
			}
			i++;
		}
		return flag;
	}

	/**
	 * 检验是否合格数据
	 *
	 */
	public static boolean checkTrend(ArrayList<GlucoseData> glucoseDatas, double gly) {
		boolean flag = true;
		try {
			int all = 0;
			int count = 0;
			// Averages the raw values of entries 1 to 5, skipping zeros; a list shorter than six
			// throws, is caught, and flag stays true.
			for (int i = 1; i < 6; i++) {
				if (glucoseDatas.get(i).glucoseLevelRaw != 0) {
					all += glucoseDatas.get(i).glucoseLevelRaw;
					count += 1;
				}
			}
			if (all == 0) {
				flag = false;
			} else {
				// Five entries of 900 give a mean of 5.0, so gly above 7.5 or below 2.5 fails.
				if (Math.abs(formatValue(all) / count - gly) > 2.5) {
					flag = false;
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 将trend的数据再次处理，去掉数据里的离群值
	 */
	public static ArrayList<GlucoseData> removeAbnormal(ArrayList<GlucoseData> glucoseDatas) {
		// 540 raw scales to 3.0 in the comparison below.
		int filter = 9 * 60;
		double lastValue = formatValue(glucoseDatas.get(glucoseDatas.size() - 1).glucoseLevelRaw);
		double firstValue = formatValue(glucoseDatas.get(0).glucoseLevelRaw);
		ArrayList<GlucoseData> temp;
		// Expects ascending order; while last minus first exceeds 3.0, drops both ends and
		// recurses, and a list emptied this way makes the next get throw.
		if (lastValue - firstValue > formatValue(filter)) {
			glucoseDatas.remove(glucoseDatas.size() - 1);
			glucoseDatas.remove(0);
			temp = removeAbnormal(glucoseDatas);
		} else {
			temp = glucoseDatas;
		}
		return temp;
	}

	public static double formatValue(int value) {
		// Divides by 180, so 900 gives 5.0; the BigDecimal only wraps the double.
		BigDecimal bd = new BigDecimal(value / 180.0);
		return bd.doubleValue();
	}

	public static String serNumber(String uid) {
		StringBuilder reversed = new StringBuilder();
		// Takes two-character pairs from the end, so "A1B2C3" becomes "C3B2A1"; an odd length
		// makes substring throw here, outside the try.
		for (int i = uid.length(); i > 0; i -= 2) {
			String pair = uid.substring(i - 2, i);
			reversed.append(pair);
		}
		String hex = reversed.toString();
		String res = "";
		try {
			char[] symbols = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
					'A', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
					'P', 'Q', 'R', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
			StringBuilder serial = new StringBuilder();
			// Drops the first four hex characters, keeps 4 bits for each of the rest (leading zeros
			// included), pads two zero bits, and maps each 5 bits to one of symbols.
			long value = Long.parseLong(hex.substring(4, hex.length()), 16);
			String bits = String.format("%" + (hex.length() - 4) * 4 + "s", Long.toBinaryString(value)).replace(' ', '0');
			bits += "00";
			System.out.println(bits);
			// Five bits index the 32 symbols: 12 remaining hex characters give 48 + 2 = 50 bits
			// and 10 symbols; a count not divisible by 5 throws and returns "".
			for (int j = 0; j < bits.length(); j += 5) {
				System.out.println(j);
				String group = bits.substring(j, j + 5);
				int index = toInt(group);
				char symbol = symbols[index];
				serial.append(symbol);
			}
			res = serial.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return "0" + res;
	}

	/**
	 * Reads base-2 digits with the rightmost least significant, so "10011" gives 19.
	 */
	public static int toInt(String bi) {
		int i;
		int len = bi.length();       //输入的二进制字符串的长度
		int sum = 0;
		int temp;
		for (i = len - 1; i >= 0; i--) {
			temp = bi.charAt(i) - 48; //将二进制字符串的第i个位置的字符转为为数字0或者1
			sum += (int) (temp * Math.pow(2, len - 1 - i));
		}
		return sum;
	}
}
