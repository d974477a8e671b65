/*
 * Base activity that wraps each screen's content in a shared container holding a status bar strip
 * and a navbar, and starts and finishes activities with per-class transition animations. onCreate
 * must run before the content, navbar or empty-view setters, because it builds the NFC reader, the
 * inflater and the container those setters use. The lifecycle callbacks register an NFC broadcast
 * receiver, report page start and end to analytics, and record the running activity in AppCurr.
 * Activity results go to two optional handlers and then to the NFC reader. Tab fragments are
 * switched by tags of the form "tab" plus their index.
 */
package com.belvonix.xhb.lib.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonix.xhb.lib.R;
import com.belvonix.xhb.lib.app.AppCurr;
import com.belvonix.xhb.lib.log.Logger;
import com.belvonix.xhb.lib.nfc.NFCReader;
import com.belvonix.xhb.lib.util.SoftInputManager;
import com.belvonix.xhb.lib.util.UtilMetrics;
import com.belvonix.xhb.lib.util.UtilResString;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public abstract class QBaseAct extends FragmentActivity {
	private static final String					clsTAG			= QBaseAct.class.getSimpleName();

	/**
	 * Transition animations keyed by canonical class name, each an array of four resources: [0]
	 * and [1] are the enter and exit animations when starting that activity, [2] and [3] the enter
	 * and exit animations when it finishes.
	 */
	private static Hashtable<String, int[]>		animsForActs	= new Hashtable<>();
	/**
	 * Used whenever a class has no entry: slide in from the right on start, and back out to the
	 * right on finish.
	 */
	private static int[]						animsDefault	= new int[] { R.anim.q_right_in, R.anim.q_left_out, R.anim.q_left_in,
			R.anim.q_right_out };

	public static final int						HEIGHT			= 46;

	/**
	 * Request code for the Bluetooth enable prompt; the switch in onActivityResult has no case for
	 * it, so the answer reaches only the registered result handlers.
	 */
	private static final int REQUEST_ENABLE_BT = 0x99;
	/**
	 * Navbar height in pixels, converted from HEIGHT dp once when the class loads.
	 */
	public static int							H_Navbar		= UtilMetrics.dip2px(HEIGHT);

	protected View								statusBar;
	protected ViewGroup							lyt_navbar;

	protected View								view_empty;
	protected View								view_content;

	public RelativeLayout						lyt_container;


	/**
	 * Back handler: hides the keyboard for the current content view, then finishes with this
	 * class's closing animations.
	 */
	protected android.view.View.OnClickListener	hdlBack			= new android.view.View.OnClickListener() {

																	@Override
																	public void onClick(View v) {
																	SoftInputManager.getInstance(QBaseAct.this).hideSoftInput(view_content);
																		finishWithAnim(QBaseAct.this);
																	}
																};

	protected final View.OnClickListener		hdlInDevCaveat	= new View.OnClickListener() {

																	@Override
																	public void onClick(View v) {
																		toastInDevCaveat();
																	};
																};



	/**
	 * Finishes the activity whichever dialog button was pressed.
	 */
	protected DialogInterface.OnClickListener	hdlClose		= new DialogInterface.OnClickListener() {

																	// 关闭对话框
																	@Override
																	public void onClick(DialogInterface dialog, int which) {
																		finish();
																	}
																};

	protected LayoutInflater					mInflater;
	/**
	 * Result handlers set by setHdlOnResult and setHdlOnResultLogIn; when both are set they are
	 * called in that order on every result.
	 */
	IManageActivityResult						hdlOnResult;
	private IManageActivityResult				hdlOnResultLogIn;

	public NFCReader							nfcReader; // NFC使用

	/**
	 * Tab slots indexed by tab id; setFragments must supply a list with one slot per tab before
	 * switchActivity is used.
	 */
	public List<Fragment>						fragments;

	/**
	 * Index of the tab last shown by switchActivity.
	 */
	private int									mId				= -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (hdlOnResult != null) {
			hdlOnResult.manageActivityResult(this, requestCode, resultCode, data);
		}
		if (hdlOnResultLogIn != null) {
			hdlOnResultLogIn.manageActivityResult(this, requestCode, resultCode, data);
		}
		switch (requestCode) {
			// Request code 1 carries an NFC read result, passed on only when AppCurr has NFC
			// reading turned on.
			case 1:
				// 处理读取nfc标签
				if (nfcReader != null && AppCurr.getInstance().isNfcRead()) {
					nfcReader.resolveIntent(data, true);
				}
				break;
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	// 如果手机调动起来的是自己的程序，则回调该方法
	@Override
	protected void onNewIntent(Intent data) {
		// Intents delivered to the running instance go straight to the NFC reader created in
		// onCreate.
		nfcReader.resolveIntent(data, true);
	}

	/**
	 * Returns null for an intent with no explicit component, so callers fall back to the default
	 * animations.
	 */
	protected static int[] getAnimsForAct(Intent itt) {
		ComponentName cp = itt.getComponent();
		if (cp == null) return null;
		return getAnimsForAct(cp.getClassName());
	}

	protected static int[] getAnimsForAct(String clsName) {
		return animsForActs.get(clsName);
	}

	/**
	 * An array of any length other than four is ignored, which keeps the [2] and [3] lookups in
	 * the finish paths within bounds.
	 */
	public static void setAnimsForAct(Class<? extends Activity> cls, int... ans) {
		if (ans != null && ans.length == 4) {
			animsForActs.put(cls.getCanonicalName(), ans);
		}
	}

	/**
	 * 退出app
	 * @param startClass
	 */
	public void exitTheApp(final Class<? extends QStartAct> startClass) {
		// On "yes", restarts the given start activity with CLEAR_TOP so the activities above it
		// are closed, and sets the EXIT extra, which makes QStartAct finish itself; this activity
		// then finishes as well.
		Dialog dg = new AlertDialog.Builder(this)
				.setMessage("sure to exit?")
				.setTitle("to exit")
				.setPositiveButton("yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent itt = new Intent(getApplicationContext(), startClass);
						// 重新启动程序首个Activity并清除其上的所有Activity
						itt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						itt.putExtra("EXIT", true);
						startActivity(itt);

						finish();
					}
				}).setNegativeButton("no, will stay", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		// An exception from show is swallowed, leaving the activity open with no dialog.
		try {
			dg.show();
		} catch (Exception e) {
			// 显示失败时忽略
		}
	}

	/**
	 * Uses this class's own entries [2] and [3]; the transition is set after finish so it applies
	 * to the closing animation.
	 */
	public void finishWithAnim() {
		int[] ans = getAnimsForAct(getClass().getCanonicalName());
		if (ans == null) ans = animsDefault;
		super.finish();
		overridePendingTransition(ans[2], ans[3]);
	}

	/**
	 * Brings the home screen forward without finishing this activity.
	 */
	protected void gotoLauncher() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void onClickInDevCaveat(View v) {
		toastInDevCaveat();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before anything else, because onResume and onNewIntent call it without a null
		// check.
		nfcReader = new NFCReader(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_NFC_DATA");
		// Registered on every create and unregistered in onDestroy, so the two calls stay paired
		// over the activity's lifetime.
		registerReceiver(broadcastReceiver, intentFilter);
		mInflater = LayoutInflater.from(this);
		// Inflated with no parent; setContentView later puts the screen's content into it below
		// the navbar.
		lyt_container = (RelativeLayout) mInflater.inflate(R.layout.q_act_base, null);
		lyt_navbar = (ViewGroup) lyt_container.findViewById(R.id.lyt_navbar);
		statusBar = lyt_container.findViewById(R.id.statusBar);
		Log.d("page", getClass().toString());
	}


	/**
	 * Passes each "ACTION_NFC_DATA" broadcast to the app-wide NFC listener, printing any exception
	 * instead of letting it escape onReceive.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("count", action);
			if ("ACTION_NFC_DATA".equals(action)) {
				try {
					AppCurr.getInstance().getNfcListener().showNfc(QBaseAct.this, intent);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page begun in onResume under the same simple class name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d("page", "当前类--》" + getClass().getSimpleName());
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
		nfcReader.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time an activity becomes visible it records itself in AppCurr as the running
		// activity.
		AppCurr.getInstance().setRunAct(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Extras are put as string values; CLEAR_TOP closes the activities above the target, and this
	 * activity also finishes through startActWithAnim.
	 */
	protected void restartToAct(Class<? extends Activity> tgt, BasicNameValuePair... extraStrs) {
		Intent itt = new Intent(this, tgt);
		for (BasicNameValuePair ent : extraStrs) {
			itt.putExtra(ent.getName(), ent.getValue());
		}
		// 重新启动目标Activity并清除其上的所有Activity
		itt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActWithAnim(itt, true);
	}

	public final void setAction(int ctrlID, View.OnClickListener hdl) {
		// An id of zero or less, or one not found in the current layout, is ignored without error;
		// the setters below follow the same rule.
		if (ctrlID > 0) {
			View ctrl = findViewById(ctrlID);
			if (ctrl != null) {
				ctrl.setOnClickListener(hdl);
			}
		}
	}

	public final void setImage(int ctrlID, int imgRes) {
		if (ctrlID > 0) {
			View ctrl = findViewById(ctrlID);
			if ( ctrl != null && (ctrl instanceof ImageButton || ctrl instanceof ImageView) ) {
				Drawable img = null;
				// A resource id of zero or less hides the control, as does a drawable that cannot
				// be resolved.
				if ( imgRes <= 0 ) {
					img = null;;
				} else {
					img = UtilResString.drawableFromRes(imgRes);
				}
				if (img == null) {
					ctrl.setVisibility(View.GONE);
				} else {
					ctrl.setVisibility(View.VISIBLE);
					if (ctrl instanceof ImageButton) {
						((ImageButton) ctrl).setImageDrawable(img);
					}
					if (ctrl instanceof ImageView) {
						((ImageView) ctrl).setImageDrawable(img);
					}
				}
			}
		}
	}

	public final void setVisible(int ctrlID, int status) {
		if (ctrlID > 0) {
			View ctrl = findViewById(ctrlID);
			if ( ctrl != null ) {
				ctrl.setVisibility(status);
			}
		}
	}

	public static void restartToAct(Context context, Class<? extends Activity> tgt, BasicNameValuePair... extraStrs) {
		Intent itt = new Intent(context, tgt);
		for (BasicNameValuePair ent : extraStrs) {
			itt.putExtra(ent.getName(), ent.getValue());
		}
		// 重新启动目标Activity并清除其上的所有Activity
		itt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(itt);
	}

	public final void setText(int ctrlID, String text) {
		if (ctrlID > 0) {
			View ctrl = findViewById(ctrlID);
			if ( ctrl != null && (ctrl instanceof TextView || ctrl instanceof Button) ) {
				// Null or empty text hides the control instead of showing a blank label.
				if (TextUtils.isEmpty(text)) {
					ctrl.setVisibility(View.GONE);
				} else {
					ctrl.setVisibility(View.VISIBLE);
					if (ctrl instanceof TextView) {
						((TextView) ctrl).setText(text);
					} else if ( ctrl instanceof Button ) {
						((Button) ctrl).setText(text);
					}
				}
			}
		}
	}

	public final void setTextColor(int ctrlID, int color) {
		if (ctrlID > 0) {
			View ctrl = findViewById(ctrlID);
			if ( ctrl != null && (ctrl instanceof TextView || ctrl instanceof Button) ) {
				// Also forces the control visible, which undoes a hide done earlier by setText
				// with empty text.
				ctrl.setVisibility(View.VISIBLE);
				if (ctrl instanceof TextView) {
					((TextView) ctrl).setTextColor(color);
				} else if ( ctrl instanceof Button ) {
					((Button) ctrl).setTextColor(color);
				}
			}
		}
	}

	public final void setBgColor(int ctrlID, int color) {
		if (ctrlID > 0) {
			View ctrl = findViewById(ctrlID);
			if ( ctrl != null ) {
				// The color argument is a color resource id that gets resolved here, not an ARGB
				// value; setStatusBarColor, by contrast, takes ARGB directly.
				ctrl.setBackgroundColor(getResources().getColor(color));
			}
		}
	}

	/**
	 * Empty hook for subclasses to build their navbar.
	 */
	public void setupNavbar() {

	}

	public void setStatusBarColor(int color){
		statusBar.setBackgroundColor(color);
	}

	/**
	 * 设置状态栏显示或隐藏
	 * @param visibility
	 */
	public void setStatusBarVisibility(int visibility){
    statusBar.setVisibility(visibility);
	}

	/**
	 * Replaces whatever the navbar held, fixes its height to H_Navbar just below the status bar,
	 * and stretches the new content to fill it.
	 */
	public void setNavbarView(ViewGroup navContent) {
		lyt_navbar.removeAllViews();
		lyt_navbar.addView(navContent);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, H_Navbar);
		lp.addRule(RelativeLayout.BELOW, R.id.statusBar);
		lyt_navbar.setLayoutParams(lp);

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		navContent.setLayoutParams(lp);
	}

	/**
	 * 打开或收起键盘
	 * @param view 用于获取InputMethodManager的view，一般为当前view。
	 */
	public void toggleSoftInput(View view){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null && imm.isActive()){
			imm.hideSoftInputFromWindow(view.getWindowToken(),0);
		}
	}

	public void setNavbarView(int layoutResID) {
		View navContent = mInflater.inflate(layoutResID, null);
		setNavbarView((ViewGroup) navContent);
	}

	@Override
	public void setContentView(View view) {
		// The content is laid out below the navbar inside the container; before onCreate has built
		// the container, it becomes the window content directly. A second call adds a second child
		// to the container.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.lyt_navbar);
		view_content = view;
		if ( lyt_container != null ) {
			lyt_container.addView(view, lp);
			super.setContentView(lyt_container);
		} else {
			super.setContentView(view);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Needs mInflater from onCreate; the layout then follows the same path as the View
		// overload.
		View view = mInflater.inflate(layoutResID, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.lyt_navbar);
		view_content = view;
		if ( lyt_container != null ) {
			lyt_container.addView(view, lp);
			super.setContentView(lyt_container);
		} else {
			super.setContentView(view);
		}
	}

	public final void setEmptyView(int layoutResID) {
		View view = mInflater.inflate(layoutResID, null);
		setEmptyView(view);
	}

	public final void setEmptyView(View view) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Pushed down from the top by the navbar height, 46 dp converted to pixels.
		lp.setMargins(0,UtilMetrics.dip2px(HEIGHT),0,0);

		view_empty = view;
		lyt_container.addView(view, lp);

		// Starts hidden; setEmptyViewVisible toggles it.
		view_empty.setVisibility(View.GONE);
	}

	public final void setEmptyViewAction(View.OnClickListener hdl) {
		// Requires setEmptyView to have run first, since view_empty is otherwise null.
		view_empty.setOnClickListener(hdl);
	}

	/**
	 * Returns isEmpty when an empty view exists and false otherwise; for example, true is returned
	 * only if an empty view was set and is now shown.
	 */
	public boolean setEmptyViewVisible(boolean isEmpty) {
		boolean ans = false;
		if ( this.view_empty != null )  {
			this.view_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
			ans = isEmpty;
		}

		return ans;
	}

	public void setHdlOnResult(IManageActivityResult hdl) {
		this.hdlOnResult = hdl;
	}

	public void setHdlOnResultLogIn(IManageActivityResult hdl) {
		this.hdlOnResultLogIn = hdl;
	}

	void setNavbarTransparent() {
		// Alpha 0 makes the navbar background fully transparent.
		lyt_navbar.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	/**
	 * lyt_navbar set visible(true=visible)
	 * @param visible
	 */
	protected void setNavbarVisible(boolean visible) {
		if (lyt_navbar != null) {
			lyt_navbar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Looks up the target class's entries [0] and [1], starts the activity, then optionally
	 * finishes this one; any exception is logged and returns false.
	 */
	public boolean startActWithAnim(Intent i, boolean closeCurrent) {
		boolean ans = true;
		int[] as = getAnimsForAct(i);
		if (as == null) as = animsDefault;
		try {
			startActivity(i);
			overridePendingTransition(as[0], as[1]);
			if (closeCurrent) {
				finish();
			}
		} catch (Exception e) {
			Log.e("QLIB", clsTAG + ": startAct fails.");
			ans = false;
		}
		return ans;
	}

	// 开发中，试用时的提示
	protected void toastInDevCaveat() {
	}


	/**
	 * Switches tabs without adding to the back stack.
	 */
	public void switchActivity(int id, Class<? extends Fragment> fragment, int resId) {
		switchActivity(id, fragment, resId, false);
	}

	public Fragment getFragment(int index) {
		FragmentManager fm = getSupportFragmentManager();
		// Finds a tab fragment by the same "tab" plus index tag that switchActivity uses.
		return fm.findFragmentByTag("tab" + index);
	}

	/**
	 * Hides every known tab, then shows the tab at id, creating and adding it under its tag on
	 * first use. For id 2 with no fragment tagged "tab2", a new instance is added to resId and the
	 * others are hidden.
	 */
	public void switchActivity(int id, Class<? extends Fragment> fragment, int resId, boolean back) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		for (int i = 0; i < fragments.size(); i++) {
			// Slots are refreshed from the fragment manager by tag, so fragments that the manager
			// restored are reused instead of added twice.
			fragments.set(i, fm.findFragmentByTag("tab" + i));
		}

		if (back) {
			// The back stack entry is always named "tab0", whatever tab is being shown.
			ft.addToBackStack("tab" + 0);
		}
		hide(ft, fragments);

		if (fragments.get(id) == null) {
			try {
				fragments.set(id, fragment.newInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
			ft.add(resId, fragments.get(id), "tab" + id);
		} else {
			ft.show(fragments.get(id));
		}

		// Recorded before the commit is queued.
		mId = id;
		ft.commit();
	}

	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}

	private void hide(FragmentTransaction ft, List<Fragment> fragments) {
		for (Fragment f : fragments) {
			if (f != null) {
				ft.hide(f);
			}
		}
	}

	/**
	 * 跳转到相应的activity界面
	 * @param i 跳转的activity的一些参数，如:跳转的是那个activity，时都携带一些数据等
	 * @param activity  当前的activity，因为静态类拿不到当前activity
	 * @param closeCurrent  是否关闭当前的activity
	 * @return
	 */
	public static boolean startActWithAnim(Intent i, Activity activity, boolean closeCurrent) {
		boolean ans = true;
		int[] as = getAnimsForAct(i);
		if (as == null) as = animsDefault;
		try {
			activity.startActivity(i);
			activity.overridePendingTransition(as[0], as[1]);
			if (closeCurrent) {
				activity.finish();
			}
		} catch (Exception e) {
			Log.e("QLIB", clsTAG + ": startAct fails.");
			ans = false;
		}
		return ans;
	}

	/**
	 * 播放指定类型的动画
	 * @param activity
	 * @param cls
	 */
	public static void playAnim(Activity activity, Class<? extends Activity> cls) {
		int[] as = getAnimsForAct(cls.getCanonicalName());
		if (as == null) as = animsDefault;
		try {
			activity.overridePendingTransition(as[0], as[1]);
		} catch (Exception e) {
			Log.e("QLIB", clsTAG + ": startAct fails.");
		}
	}

	/**
	 * Starts the activity without closing the caller.
	 */
	public static boolean startActWithAnim(Intent i, Activity activity) {
		return startActWithAnim(i, activity, false);
	}

	/**
	 * Used by hdlBack; looks up the finishing activity's own class, so subclasses registered with
	 * setAnimsForAct get their closing pair.
	 */
	public static void finishWithAnim(Activity activity) {
		int[] as = getAnimsForAct(activity.getClass().getCanonicalName());
		if (as == null) as = animsDefault;
		activity.finish();
		activity.overridePendingTransition(as[2], as[3]);
	}

	public void addFragmentToStack(int resId, Fragment fragment) {
		addFragmentToStack(resId, fragment, false);
	}

	/**
	 * Replaces whatever is in resId; with back true, an unnamed back stack entry lets the back key
	 * restore the previous fragment.
	 */
	public void addFragmentToStack(int resId, Fragment fragment, boolean back) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		if (back) {
			ft.addToBackStack(null);
		}
		ft.replace(resId, fragment);
		ft.commit();
	}


	/**
	 * 判断蓝牙是否已打开，未打开则请求打开
	 * <p>
	 * @return
	 */
	public boolean checkBlueOpen(){
		boolean isOpen=false;
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		if(mBluetoothAdapter!=null){
			if(!mBluetoothAdapter.isEnabled()){
				openBlue();
			}else{
				isOpen=true;
			}
		}
		return isOpen;

	}
	/**
	 * Same check as checkBlueOpen, but it never prompts.
	 */
	public boolean isBlueOpen(){
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();

	}

	public void openBlue(){
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBtIntent,REQUEST_ENABLE_BT);
	}

	/**
	 * Callback for activity results forwarded by onActivityResult; its return value is not used
	 * there.
	 */
	public interface IManageActivityResult {
		/**
		 * 
		 * @param activity
		 * @param requestCode
		 * @param resultCode
		 * @param data
		 * @return: true if managed, false otherwise
		 */
		public boolean manageActivityResult(QBaseAct activity, int requestCode, int resultCode, Intent data);
	}
}
