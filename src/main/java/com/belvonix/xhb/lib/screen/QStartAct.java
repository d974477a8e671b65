/*
 * Start activity base that finishes itself when created or re-launched with the EXIT extra set by
 * exitTheApp, and otherwise runs the subclass's doPreparation.
 */
package com.belvonix.xhb.lib.screen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * <ol>
 * <li> 该类包含 @Override onNewIntent(intent);
 * <li> 需在清单文件中为Activity设置属性：android:launchMode="singleTask"
 * </ol>
 * 
 */

public abstract class QStartAct extends QBaseAct {

	private static final String	sTAG	= QStartAct.class.getName();

	private Button				btn_start;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 退出应用MainAct中加退出判断
		boolean toExit = getIntent().getBooleanExtra("EXIT", false);
		if (toExit) {
			finish();
		} else {
			doPreparation();
		}
	}

	public abstract void doPreparation();

	@Override
	protected void onNewIntent(Intent intent) {
		// 退出应用MainAct中加退出判断
		boolean toExit = intent.getBooleanExtra("EXIT", false);
		if (toExit) {
			finish();
		}
	}

}
