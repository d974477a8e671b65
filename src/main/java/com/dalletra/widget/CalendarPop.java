/*
 * DialogFragment whose show() opens a Caldroid calendar dialog on the current month. It builds the
 * month and year arguments from the current time and passes the current date as a Caldroid
 * DateTime under _TEXT_CURRENT_TIME. It then shows the dialog through this fragment's child
 * fragment manager.
 */
package com.dalletra.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

import com.belvonix.xhb.lib.util.UtilDate;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import java.util.Calendar;
import java.util.Date;

public class CalendarPop extends DialogFragment {

    //   Show Dialog here
    public void show() {

        CaldroidFragment dialogCaldroidFragment = new CaldroidFragment();

        Bundle args = new Bundle();

        Calendar cal = UtilDate.getCalendar(System.currentTimeMillis());

        // Calendar.MONTH counts from 0, while Caldroid expects 1 to 12, hence the + 1.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));

        args.putSerializable("_TEXT_CURRENT_TIME", CalendarHelper.convertDateToDateTime(new Date(cal.getTimeInMillis())));

        dialogCaldroidFragment.setArguments(args);

        FragmentTransaction t = getChildFragmentManager().beginTransaction();

        dialogCaldroidFragment.show(t, "dialog");


    }
}
