/*
 * Fixes the BkgrdTask result type to String and passes constructor arguments straight through.
 */
package com.belvonix.xhb.lib.thread;

import android.content.Context;

public abstract class BkgrdTaskString extends BkgrdTask<String> {

  public BkgrdTaskString(Context ctx, String prgMsg, boolean showPrgDlg) {
    super(ctx, prgMsg, showPrgDlg);
  }

}
