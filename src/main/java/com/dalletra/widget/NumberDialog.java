/*
 * Picks a number with one decimal place from two wheels in a themed dialog. One wheel holds whole
 * numbers from numberStart to numberEnd (0..33 by default). The other is a cyclic tenths wheel,
 * 0..9, shown with a leading dot. Every constructor funnels into init, which stores the range,
 * builds the views in initView and then positions the wheels with displayValue, so tv_title and
 * both wheels exist before any title is set. Confirm reads the wheels back through
 * getValueDisplayed and passes the value as a string to the listener, if one is set, then
 * dismisses; close only dismisses.
 */
package com.dalletra.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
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
 * 数字对话框
 */
public class NumberDialog extends Dialog implements android.view.View.OnClickListener {

	public static final int NUMBER_START_DEFAULT = 0;
	public static final int NUMBER_END_DEFAULT = 33;
	public static final int DESIMAL_START_DEFAULT = 0;
	public static final int DESIMAL_END_DEFAULT = 9;
	Context mContext;
	private WheelView numberView, decimalsView;
	/**
	 * Start value kept when the caller passes null, so the wheels open at 7.0 with the default
	 * range.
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
	 * Wheel index 0 stands for numberStart; both displayValue and getValueDisplayed treat indexes
	 * as offsets from it.
	 */
	private int numberStart, numberEnd;

	private OnWheelChangedListener listener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	};

	public NumberDialog(Context context, int s, int e, Float initV) {
		super(context, R.style.multiChoiceDialogTheme);
		this.mContext = context;
		init(s, e, initV);
	}

	public NumberDialog(Context context, Float initV) {
		this(context, NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, initV);
	}

	public NumberDialog(Context context) {
		this(context, NUMBER_START_DEFAULT, NUMBER_END_DEFAULT, null);
	}

	public NumberDialog(Context conx, String initValueStri, NumberDialogListener hdl) {
		// Float.parseFloat throws on a null or unparsable string, so construction fails for such
		// input.
		this(conx, Float.parseFloat(initValueStri));
		this.numberDialogListener = hdl;
	}

	public NumberDialog(Context conx, String initValueStri, String title, NumberDialogListener hdl) {
		this(conx, initValueStri, hdl);
		this.title = title;
		// tv_title was bound by initView during the delegated constructor, so it is non-null here.
		tv_title.setText(title);
	}

	public NumberDialog(Context context, int s, int e, Float initV, String title, NumberDialogListener hdl) {
		this(context, s, e, initV);
		this.numberDialogListener = hdl;
		this.title = title;
		tv_title.setText(title);
	}

	/**
	 * Updates only the header text; it can be called any time after construction because initView
	 * has already bound tv_title.
	 */
	public void setTitle(String title) {
		this.title = title;
		tv_title.setText(title);
	}

	public void displayValue(Float val) {
		if (val != null) {
			// The value is rounded to one decimal and split into an integer wheel and a tenths
			// wheel, e.g. 7.46 -> "7.5" -> integer index 7 - numberStart and decimal index 5. The
			// text is formatted in Locale.US, so the separator is a dot whatever the device locale.
			String valstri = String.format(Locale.US, "%.1f", val);
			String[] value = valstri.split("\\.");

			// Any exception while parsing or moving the wheels is logged rather than thrown, so
			// construction carries on.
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
		// Must follow initView, since displayValue moves the wheels that initView creates.
		displayValue(initValue);
	}

	private void initView() {
		View v = getLayoutInflater().inflate(R.layout.number_layout, null);
		RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.rel);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        android.view.ViewGroup.LayoutParams.MATCH_PARENT, UtilMetrics.getScreenMetric().y - UtilMetrics.dip2px(mContext, 200));
		rel.setLayoutParams(params);

		numberView = (WheelView) v.findViewById(R.id.number);
		decimalsView = (WheelView) v.findViewById(R.id.decimals);
		// Only the tenths wheel wraps around; the whole-number wheel is left at the wheel's
		// default.
		decimalsView.setCyclic(true);

		numberView.addChangingListener(listener);
		numberView.setViewAdapter(new DateNumericAdapter(mContext, numberStart, numberEnd, 0));
		decimalsView.setViewAdapter(new DateNumericAdapter(mContext, DESIMAL_START_DEFAULT, DESIMAL_END_DEFAULT, 0, true));
		tv_title = (TextView) v.findViewById(R.id.text);
		close = (Button) v.findViewById(R.id.close);
		confirm = (Button) v.findViewById(R.id.confirm);
		close.setOnClickListener(this);
		confirm.setOnClickListener(this);
		setContentView(v);
	}

	

	public Float getValueDisplayed() {
		Float rv = 0f;
		try {
			// Rebuilds the number as text. Addition runs left to right, so the two ints are summed
			// before the dot is appended: index 5 with numberStart 2 and tenths index 3 gives 5 +
			// 2 = 7, then "7.3" and 7.3f.
			rv = Float.parseFloat(numberView.getCurrentItem() + numberStart + "." + decimalsView.getCurrentItem());
		} catch (NumberFormatException e) {
			// On a parse failure the stack trace is printed and the default 0f is returned.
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
			// current is only stored as currentValue; text size 22 applies to every item of this
			// adapter.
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
			view.setPadding(0, 10, 0, 10);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index being rendered so configureTextView can compare it with
			// currentValue.
			currentItem = index;
			TextView textView = null;
			// A new centred TextView with vertical padding is made only when the wheel passes no
			// cached view; a cached view is reused as is.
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
			// The tenths wheel prefixes its digits with a dot so it reads as the fraction, e.g.
			// ".5".
			if (decimals) {
				textView.setText("." + text);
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
				// The Float becomes text through Float.toString, e.g. 7.5f gives "7.5".
				numberDialogListener.getValue(getValueDisplayed().toString());
			}
			dismiss();
		}
	}

}
