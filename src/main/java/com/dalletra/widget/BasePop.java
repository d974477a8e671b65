/*
 * PopupWindow base that sizes itself to the screen and is shown only through its own methods. The
 * standard showAtLocation is overridden to do nothing, so showing goes through show or
 * showAtLocation_2, which call the PopupWindow version. setSize or setSize2 fills measuredW and
 * measuredH, and show uses measuredH to work out its vertical offset.
 */
package com.dalletra.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.belvonix.xhb.lib.util.UtilMetrics;
import com.dalletra.qwidgetlid.R;

public class BasePop extends PopupWindow {

    /**
     * Result callback for a popup: getValue must be implemented, and cancel does nothing by
     * default.
     */
    public abstract static class PopComplteListener {

        public abstract void getValue(Object obj);

        public void cancel() {
        }
    }

    public Context context;

    public int measuredH;

    public int measuredW;

    public BasePop(Context context) {
        super(context, null, R.style.multiChoiceDialogTheme);
        this.context = context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
    }

    public void showAtLocation_2(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void show(View v) {

        // The offset is the screen height minus half the popup height: a 1920 screen and a
        // measuredH of 1800 give 1020. measuredH stays 0 until a setSize method runs, which gives
        // the full screen height.
        int bottom = UtilMetrics.getScreenMetric().y - measuredH / 2;

        this.showAtLocation_2(v, Gravity.TOP, 0, bottom);
    }


    /**
     * 设置widget尺寸,宽高
     */
    public void setSize() {
        measuredW = UtilMetrics.getScreenMetric().x;
        measuredH = UtilMetrics.getScreenMetric().y -
                UtilMetrics.getStatusBarHeight3() + UtilMetrics.getNavigationBarHeight();

        this.setWidth(measuredW);
        this.setHeight(measuredH);
        // With clipping off, the window may extend past the screen edges and so can cover the bar
        // areas.
        this.setClippingEnabled(false);
    }

    /**
     * Uses the raw screen height, with no status bar or navigation bar adjustment.
     */
    public void setSize2() {
        measuredW = UtilMetrics.getScreenMetric().x;
        measuredH = UtilMetrics.getScreenMetric().y;

        this.setWidth(measuredW);
        this.setHeight(measuredH);
        this.setClippingEnabled(false);
    }


}
