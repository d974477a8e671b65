package com.belvonix.xhb.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.belvonix.xhb.lib.app.AppCurr;

/**
 * 屏幕尺寸相关的方法；init 在 AppCurr.onCreate 中执行
 */
public class UtilMetrics {

	private static DisplayMetrics metrics;

	public static void init() {
		metrics = AppCurr.getInstance().getResources().getDisplayMetrics();
	}

	/**
	 * 屏幕宽高(px)，x 为宽，y 为高
	 */
	public static Point getScreenMetric() {
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * 状态栏高度(px)，取不到时为0
	 */
	public static int getStatusBarHeight2() {
		return systemDimen("status_bar_height");
	}

	public static int getStatusBarHeight3() {
		return getStatusBarHeight2();
	}

	/**
	 * 底部导航栏高度(px)，取不到时为0
	 */
	public static int getNavigationBarHeight() {
		return systemDimen("navigation_bar_height");
	}

	private static int systemDimen(String name) {
		Resources res = AppCurr.getInstance().getResources();
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(float dpValue) {
		return dip2px(AppCurr.getInstance(), dpValue);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
