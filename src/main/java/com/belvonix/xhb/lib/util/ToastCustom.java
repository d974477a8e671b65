package com.belvonix.xhb.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带背景色、文字颜色和可选图标的 Toast
 */
public class ToastCustom {

	private final Toast toast;
	private final TextView textView;

	private ToastCustom(Context context, String text, double duration) {
		textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		int padding = UtilMetrics.dip2px(context, 12);
		textView.setPadding(padding, padding, padding, padding);
		toast = new Toast(context);
		toast.setView(textView);
		// Toast 只有两种时长: 2000 ms 及以下为短
		toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration 显示时长(毫秒)
	 */
	public static ToastCustom makeText(Context context, String text, double duration) {
		return new ToastCustom(context, text, duration);
	}

	/**
	 * @param imgRes 文字左边的图标，0 或负数为不显示
	 */
	public void setRes(String msg, int bgColorRes, int textColorRes, int imgRes) {
		Resources res = textView.getResources();
		textView.setText(msg);
		textView.setBackgroundColor(res.getColor(bgColorRes));
		textView.setTextColor(res.getColor(textColorRes));
		textView.setCompoundDrawablesWithIntrinsicBounds(imgRes > 0 ? imgRes : 0, 0, 0, 0);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
	 */
	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	public void show() {
		toast.show();
	}
}
