/*
 * Shows a non-cancelable dialog in which two images move in opposite directions, first along X and
 * then along Y, each phase 50 pixels out and back. The field anim holds the one set allowed to
 * chain, and each set's end listener starts the next phase only while it is still that set. initUI
 * starts the loop at construction. onStop clears anim before cancelling so the chain ends, and
 * onStart restarts it when anim is null.
 */
package com.belvonix.xhb.lib.thread;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belvonix.xhb.lib.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class LoadingAnimDlg extends Dialog {
	Context context;
	ImageView iv1;
	ImageView iv2;
	AnimatorSet anim;

	public LoadingAnimDlg(Context context) {
		super(context, R.style.loading_dialog);
		this.context = context;
		initUI();

	}

	public void initUI() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_anim, null);
		iv1 = (ImageView) v.findViewById(R.id.iv1);
		iv2 = (ImageView) v.findViewById(R.id.iv2);
		initAnim();

		setCancelable(false);// 返回键不可取消对话框
		setContentView(v);

	}

	/**
	 * initAnim and initAnim2 restart each other on end, giving a loop of 2000 ms horizontal and
	 * vertical phases until the dialog is dismissed; a dialog shown again starts it anew.
	 */
	private void initAnim() {

		AnimatorSet set = new AnimatorSet();// 先向右移动再回到原来的位置
		anim = set;
		// Keyframes 0, 50, 0 over 2000 ms put iv1 50 pixels right at about 1000 ms and back at the
		// end, while iv2 mirrors it to the left.
		ObjectAnimator ob1 = ObjectAnimator.ofFloat(iv1, "translationX",
				new float[] { 0, 50, 0 });
		ObjectAnimator ob2 = ObjectAnimator.ofFloat(iv2, "translationX",
				new float[] { 0, -50, 0 });// 向左移动
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {

				super.onAnimationEnd(animation);
				// Cancelling a set also ends it, so this check keeps a cancelled or replaced set
				// from starting another phase.
				if (anim == set) initAnim2();
			}
		});
		set.playTogether(ob1, ob2);// 动画一起执行，
		set.setDuration(2000).start();
	}

	private void initAnim2() {
		AnimatorSet set = new AnimatorSet();// 先向下移动再回到原来的位置
		anim = set;
		ObjectAnimator ob3 = ObjectAnimator.ofFloat(iv1, "translationY",
				new float[] { 0, 50, 0 });// 向下移动
		ObjectAnimator ob4 = ObjectAnimator.ofFloat(iv2, "translationY",
				new float[] { 0, -50, 0 });
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {

				super.onAnimationEnd(animation);
				if (anim == set) initAnim();
			}
		});
		set.playTogether(ob3, ob4);// 动画一起执行，
		set.setDuration(2000).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The first show finds the set started by the constructor and adds none; after a stop anim
		// is null and the loop restarts with the X phase.
		if (anim == null) initAnim();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnimatorSet set = anim;
		// Cleared before cancel so the end callback fails its anim == set check and no new phase
		// starts.
		anim = null;
		set.cancel();
	}

}
