/*
 * A popup with a wheel of strings from data. The wheel starts on the position of value, and a
 * confirm button reports the chosen string to a BasePop.PopComplteListener. initView builds
 * everything in the constructor. The popup is full screen width and 240 dp tall. Close only
 * dismisses; confirm reads the wheel's current index back into data, so wheel positions match list
 * positions.
 */
package com.dalletra.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belvonix.xhb.lib.util.UtilMetrics;
import com.dalletra.qwidgetlid.R;
import com.dalletra.widget.adatper.DateArrayAdapter;

import java.util.List;

import kankan.wheel.widget.WheelView;

public class SingleChoicePop extends BasePop implements View.OnClickListener
{
    private WheelView numberView;

    private Button close;

    private Button confirm;

    private int initValue = 100;

    Context mContext;

    private List<String> data;
    
    private String value;

    public SingleChoicePop(Context context, String value,List<String> data, BasePop.PopComplteListener hdl)
    {
        super(context);
        this.mContext = context;
        this.data = data;
        this.value = value;
        // Assigned before init so the listener is in place when the buttons are wired.
        numberDialogListener = hdl;
        init();
    }

    private BasePop.PopComplteListener numberDialogListener;

    void init()
    {
        initView();
    }

    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.number_int_layout, null);

        RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.rel);
        // The inner layout is sized to the screen height minus 200 dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UtilMetrics.getScreenMetric().y - UtilMetrics.dip2px(mContext, 200));
        rel.setLayoutParams(params);
        numberView = (WheelView) v.findViewById(R.id.number);
        int size = data.size();
        String[] arr = data.toArray(new String[size]);
        // -1 when value is null or not in the list.
        int selected = data.indexOf(value);
        numberView.setViewAdapter(new DateArrayAdapter(mContext, arr, selected));
        numberView.setCurrentItem(selected);

        close = (Button) v.findViewById(R.id.close);
        confirm = (Button) v.findViewById(R.id.confirm);

        close.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // measuredW and measuredH come from BasePop; here they are the screen width and 240 dp.
        measuredW = UtilMetrics.getScreenMetric().x;
        measuredH = UtilMetrics.dip2px(mContext, 240);

        setContentView(v);

        setWidth(measuredW);
        setHeight(measuredH);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.close)
        {
            this.dismiss();
        }
        else if (id == R.id.confirm)
        {
            if (numberDialogListener != null)
            {
                // The array given to the wheel was built from data in order, so the wheel's index
                // picks the same element here.
                numberDialogListener.getValue(data.get(numberView.getCurrentItem()));
            }
            this.dismiss();
        }
    }
}
