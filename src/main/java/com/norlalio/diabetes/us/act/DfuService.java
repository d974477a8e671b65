/*
 * Gives the DFU base service its notification target; both upgrade screens start the update by
 * passing this class.
 */
package com.norlalio.diabetes.us.act;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * DFU service whose notifications open NotificationActivity.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
