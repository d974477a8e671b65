/*
 * Dialog base that stores its context; its public constructors use the library's Theme_baseDialog
 * style with no title bar. setSize stretches a content view to the screen width and to the screen
 * height minus the status bar plus the navigation bar, using the measurements from UtilMetrics.
 */
package com.dalletra.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.belvonix.xhb.lib.util.UtilMetrics;
import com.dalletra.qwidgetlid.R;

/**
 * 对话框基类
 */
public class BaseDialog extends Dialog {


    public Context context;

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    public BaseDialog(Context context, int theme) {
        super(context, R.style.Theme_baseDialog);
        // requestWindowFeature must run before any content is set, which is why it is called in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;

    }

    public BaseDialog(Context context) {
        super(context, R.style.Theme_baseDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;


    }


    public void setSize(View view) {

        int measuredW = UtilMetrics.getScreenMetric().x;
        int measuredH = UtilMetrics.getScreenMetric().y - UtilMetrics.getStatusBarHeight3() + UtilMetrics.getNavigationBarHeight();

        // The view's layout params must already be LinearLayout.LayoutParams, meaning the view
        // sits in a LinearLayout; otherwise the cast throws ClassCastException.
        LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) view.getLayoutParams();

        vp.width = measuredW;
        vp.height = measuredH;

        view.setLayoutParams(vp);

    }


}
