package com.belvonix.xhb.lib.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class SoftInputManager {

	private static SoftInputManager instance;

	private final InputMethodManager imm;

	private SoftInputManager(Context context) {
		imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static synchronized SoftInputManager getInstance(Context context) {
		if (instance == null) {
			instance = new SoftInputManager(context);
		}
		return instance;
	}

	public void hideSoftInput(View view) {
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
