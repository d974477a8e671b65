/*
 * Dialog styled with multiChoiceDialogTheme that shows the view given to its constructor as its
 * whole content.
 */
package com.dalletra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalletra.qwidgetlid.R;

public class BaseDlg extends Dialog {


    View.OnClickListener dlgsyncClick;

    private View mView;

    public BaseDlg(Context context, View mView) {
        super(context, R.style.multiChoiceDialogTheme);
        this.mView = mView;
        // Content is set during construction, so the view must be fully built before the dialog is
        // created.
        initView();
    }


    /**
     * 拿到输入的量，不然要另存变量
     */
    @SuppressWarnings("UnusedDeclaration")
    public void displayValue(Integer val) {
    }

    private void initView() {
        this.setContentView(mView);
    }


}
