/*
 * Offers the same one-decimal wheel picker as a popup the full screen width and 240dp tall, with
 * the whole-number wheel running 1..50 by default. Construction goes through init, which stores
 * the range, builds and sizes the content in initView, and then positions both wheels from the
 * start value with displayValue. On confirm the wheels are read back as integer plus tenths, and
 * the value goes to the listener as a string when one is set; the popup is then dismissed. Close
 * only dismisses. Digits on the tenths wheel are shown bare, without a leading dot.
 */
package com.dalletra.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonix.xhb.lib.util.UtilMetrics;
import com.dalletra.qwidgetlid.R;

import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 数字弹框
 */
public class NumberFloatPop extends BasePop implements android.view.View.OnClickListener {

	/**
	 * With this default start, wheel index 0 stands for 1, so a value v sits at index v - 1.
	 */
	public static final int NUMBER_START_DEFAULT = 1;
	public static final int NUMBER_END_DEFAULT = 50;
	public static final int DESIMAL_START_DEFAULT = 0;
	public static final int DESIMAL_END_DEFAULT = 9;
	Context mContext;
	private WheelView numberView, decimalsView;
	/**
	 * Used when no start value is given; with the default range the wheels open at index 6 and
	 * tenths 0.
	 */
	private Float initValue = 7f;
	private NumberDialogListener numberDialogListener;
	private Button close, confirm;
	private TextView tv_title;
	private String title;

	public interface NumberDialogListener {

		public void getValue(String value);
	}

	/**
	 * Set by init before initView runs, because the whole-number adapter is built from this range.
	 */
	private int numberStart, numberEnd;

	private OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	};

	public NumberFloatPop(Context context, int s, int e, Float initV) {
		super(context);
		this.mContext = context;
		init(s, e, initV);
	}

	public NumberFloatPop(Context context, Float initV) {
		this(context, NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, initV);
	}

	public NumberFloatPop(Context context) {
		this(context, NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, null);
	}

	public NumberFloatPop(Context conx, String initValueStri, NumberDialogListener hdl) {
		// Float.parseFloat throws on a null or unparsable string, so construction fails for such
		// input.
		this(conx, Float.parseFloat(initValueStri));
		this.numberDialogListener = hdl;
	}

	public NumberFloatPop(Context conx, String initValueStri, String title, NumberDialogListener hdl) {
		this(conx, initValueStri, hdl);
		this.title = title;
		// tv_title was bound by initView during the delegated constructor, so it is non-null here.
		tv_title.setText(title);
	}

	public NumberFloatPop(Context context, int s, int e, Float initV, String title, NumberDialogListener hdl) {
		this(context, s, e, initV);
		this.numberDialogListener = hdl;
		this.title = title;
		tv_title.setText(title);
	}

	public void setTitle(String title) {
		this.title = title;
		tv_title.setText(title);
	}

	public void displayValue(Float val) {
		if (val != null) {
			// The value is rounded to one decimal and split into integer and tenths wheels, e.g.
			// 12.34 -> "12.3" -> integer index 12 - numberStart and decimal index 3. Locale.US
			// keeps the separator a dot whatever the device locale.
			String valstri = String.format(Locale.US, "%.1f", val);
			String[] value = valstri.split("\\.");

			// Any exception while parsing or moving the wheels is only logged, so construction
			// still completes.
			try {
				numberView.setCurrentItem(Integer.parseInt(value[0]) - numberStart);
				decimalsView.setCurrentItem(Integer.parseInt(value[1]));
			} catch (Exception e) {
				Log.e("NUMBERDIALOG", e.getMessage());
			}
		}
	}

	void init(int s, int e, Float initV) {
		numberStart = s;
		numberEnd = e;
		if (initV != null)
			initValue = initV;

		initView();
		// Must follow initView, since displayValue moves the wheels created there.
		displayValue(initValue);
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.number_layout, null);
		RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.rel);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        android.view.ViewGroup.LayoutParams.MATCH_PARENT, UtilMetrics.getScreenMetric().y - UtilMetrics.dip2px(mContext, 200));
		rel.setLayoutParams(params);

		numberView = (WheelView) v.findViewById(R.id.number);
		decimalsView = (WheelView) v.findViewById(R.id.decimals);

		numberView.addChangingListener(listener);
		numberView.setViewAdapter(new DateNumericAdapter(mContext, numberStart, numberEnd, 0));
		decimalsView.setViewAdapter(new DateNumericAdapter(mContext, DESIMAL_START_DEFAULT, DESIMAL_END_DEFAULT, 0, true));
		tv_title = (TextView) v.findViewById(R.id.text);
		close = (Button) v.findViewById(R.id.close);
		confirm = (Button) v.findViewById(R.id.confirm);
		close.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// The popup width is the screen width and its height is 240dp; measuredW and measuredH
		// hold these figures for the popup's own use.
		measuredW = UtilMetrics.getScreenMetric().x;
		measuredH = UtilMetrics.dip2px(mContext, 240);
		setContentView(v);
		setWidth(measuredW);
		setHeight(measuredH);

		setOutsideTouchable(true);
		setFocusable(true);
	}

	

	public Float getValueDisplayed() {
		Float rv = 0f;
		try {
			// Index and start are summed before the dot is added: with numberStart 1, index 11 and
			// tenths 3 give 11 + 1 = 12, then "12.3" and 12.3f.
			rv = Float.parseFloat(numberView.getCurrentItem() + numberStart + "." + decimalsView.getCurrentItem());
		} catch (NumberFormatException e) {
			// On a parse failure the stack trace is printed and 0f is returned.
			e.printStackTrace();
		}
		return rv;
	}

	/**
	 * Adapter for numeric wheels.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		boolean decimals;
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			this(context, minValue, maxValue, current, false);
		}

		public DateNumericAdapter(Context context, int minValue, int maxValue, int current, boolean decimals) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(22);
			this.decimals = decimals;
		}

		public void setCurrentValue(int currentValue) {
			this.currentValue = currentValue;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {}
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			TextView textView = null;
			// A centred, padded TextView is created only when the wheel passes no cached view;
			// otherwise the cached view is reused and only its text changes.
			if (cachedView == null) {
				cachedView = new TextView(mContext);
				textView = (TextView) cachedView;
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(0, 10, 0, 10);
			}
			if (textView == null)
				textView = (TextView) cachedView;

			CharSequence text = getItemText(index);
			if (text == null)
				text = "";
			if (decimals) {
				textView.setText(text);
			} else {
				textView.setText(text);
			}
			configureTextView(textView);
			return textView;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close) {
			dismiss();
		} else if (id == R.id.confirm) {
			if (numberDialogListener != null) {
				// The Float becomes text through Float.toString, e.g. 12.3f gives "12.3".
				numberDialogListener.getValue(getValueDisplayed().toString());
			}
			dismiss();
		}
	}

}
