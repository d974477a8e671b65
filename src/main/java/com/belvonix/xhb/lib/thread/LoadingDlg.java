/*
 * Builds a non-cancelable loading dialog from the loading layout, runs the loading animation on
 * its image, and optionally replaces the image background and tip text. The one-argument
 * constructor passes 0 and an empty tip, so both layout defaults stay.
 */
package com.belvonix.xhb.lib.thread;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonix.xhb.lib.R;

public class LoadingDlg extends Dialog {
	Context context;

	public LoadingDlg(Context context, int bgImgId, String tipTxt) {
		super(context, R.style.loading_dialog);
		this.context = context;
		initUI(bgImgId, tipTxt);

	}

	public LoadingDlg(Context context) {
		super(context, R.style.loading_dialog);
		this.context = context;
		initUI(0, "");
	}

	public void initUI(int bgImgId, String tipTxt) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading, null);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		// Only a positive id replaces the background; 0 keeps the one from the layout.
		if (bgImgId > 0) {
			spaceshipImage.setBackgroundResource(bgImgId);
		}

		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		// Null or empty text keeps whatever tip the layout defines.
		if (!TextUtils.isEmpty(tipTxt)) {
			tipTextView.setText(tipTxt);// 设置加载信息
		}

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// Started at construction, before the dialog is shown.
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		setCancelable(false);// 返回键不可取消对话框
		setContentView(v);
	}
}
