/*
 * Picks a whole number from a single wheel in a popup the width of the screen and 240dp tall, over
 * 0..1600 by default. Every constructor ends in init, which stores the range and start value and
 * then builds the view. The wheel is positioned at start value minus numberStart. Confirm hands
 * the selected integer to the PopComplteListener when one is set and dismisses; close only
 * dismisses.
 */
package com.dalletra.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belvonix.xhb.lib.util.UtilMetrics;
import com.dalletra.qwidgetlid.R;
import com.dalletra.widget.adatper.DateNumericAdapter;

import kankan.wheel.widget.WheelView;

/**
 * 整数弹框
 */
public class NumberIntPop extends BasePop implements android.view.View.OnClickListener {

	public static final int NUMBER_START_DEFAULT = 0;
	public static final int NUMBER_END_DEFAULT = 1600;
	Context mContext;
	private WheelView numberView;
	private int initValue = 100;
	private PopComplteListener numberDialogListener;
	private Button close, confirm;

	/**
	 * Wheel index 0 stands for numberStart; setting and reading the wheel both offset by it.
	 */
	private int numberStart, numberEnd;

	

	public NumberIntPop(Context context, int s, int e, int initV) {
		super(context);
		mContext = context;
		init(s, e, initV);
	}

	public NumberIntPop(Context context, int s, int e, String initV) {
		super(context);
		this.mContext = context;
		// A null or empty string starts the wheel at 0. Any other string is parsed as a double and
		// cut toward zero, e.g. "12.9" gives 12, and unparsable text throws.
		if (TextUtils.isEmpty(initV))
			init(s, e, 0);
		else {
			init(s, e, (int) Double.parseDouble(initV));
		}

	}

	public NumberIntPop(Context conx, String initValueStri, PopComplteListener hdl) {
		super(conx);
		mContext = conx;
		if (TextUtils.isEmpty(initValueStri))
			init(NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, 0);
		else {
			init(NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, (int) Double.parseDouble(initValueStri));
		}

		this.numberDialogListener = hdl;
	}

	public NumberIntPop(Context context, int initV) {
		this(context, NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, initV);
	}

	public NumberIntPop(Context conx, String initValueStri, int s, int e, PopComplteListener hdl) {
		// Parses the string through the range constructor, then attaches the listener once the
		// view is built.
		this(conx, s, e, initValueStri);
		this.numberDialogListener = hdl;

	}

	public NumberIntPop(Context context, int s, int e, int initV, String title, PopComplteListener hdl) {
		this(context, s, e, initV);
		this.numberDialogListener = hdl;

	}

	void init(int s, int e, Integer initV) {
		this.numberStart = s;
		this.numberEnd = e;
		if (initV != null)
			initValue = initV;

		// Builds the views using the range and start value just stored, so they must be set first.
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.number_int_layout, null);
		RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.rel);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        android.view.ViewGroup.LayoutParams.MATCH_PARENT, UtilMetrics.getScreenMetric().y - UtilMetrics.dip2px(mContext, 200));
		rel.setLayoutParams(params);

		numberView = (WheelView) v.findViewById(R.id.number);

		// The shared adapter receives initValue as its current value along with the range.
		numberView.setViewAdapter(new DateNumericAdapter(mContext, numberStart, numberEnd, initValue));
		// Index is value minus numberStart: 100 with the default range gives index 100, and 5 with
		// a range starting at 1 gives index 4.
		numberView.setCurrentItem(initValue - numberStart);
		close = (Button) v.findViewById(R.id.close);
		confirm = (Button) v.findViewById(R.id.confirm);
		close.setOnClickListener(this);
		confirm.setOnClickListener(this);
		measuredW = UtilMetrics.getScreenMetric().x;
		measuredH = UtilMetrics.dip2px(mContext, 240);
		setContentView(v);
		setWidth(measuredW);
		setHeight(measuredH);

		setOutsideTouchable(true);
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close) {
			dismiss();
		} else if (id == R.id.confirm) {
			if (numberDialogListener != null) {
				// Converts the index back to a value by adding numberStart, e.g. index 4 with a
				// start of 1 reports 5.
				numberDialogListener.getValue(numberView.getCurrentItem() + numberStart);
			}
			dismiss();
		}
	}

}
