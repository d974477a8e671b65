/*
 * Same dialog and caching flow as LoadBaseRspHandler, but it hands the raw response string to an
 * OnProcessComplete<String>. It does not check connectivity before starting and does not delete
 * multipart files on success. onStart may show a modal loading dialog, every end path hides it
 * through dismiss, and onSuccess stores the response under getParamsUrl when isToCache is set,
 * before calling complete.
 */
package com.belvonix.xhb.lib.async;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belvonix.xhb.lib.R;
import com.belvonix.xhb.lib.log.Logger;
import com.belvonix.xhb.lib.thread.LoadingDlg;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class LoadCacheHandler extends TextHttpResponseHandler {


	OnProcessComplete<String> complete;
	private Context context;
	QryMethod qryMethod;

	String prgMsg;
	private Dialog prgDlg;
	public boolean showPrgDlg ;

	public LoadCacheHandler(QryMethod qryMethod, Context context, OnProcessComplete<String> complete) {
		this.qryMethod = qryMethod;
		this.context = context;
		super.setCharset("UTF-8");
		this.complete = complete;
		if (context != null) {
			prgMsg = context.getString(R.string.loading);
		}

		showPrgDlg = qryMethod.showDlg;
		// Without a context or a loading text the dialog is disabled, which also makes dismiss a
		// no-op.
		if (context == null || prgMsg == null || prgMsg.length() == 0) {
			showPrgDlg = false;
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		Logger.d("QLIB",
				"fetchInfo_web, url:" + this.qryMethod.appendParaToUrlDebug(this.qryMethod.getUrl()));

		if (showPrgDlg) {
			prgDlg = new LoadingDlg(context);
			prgDlg.setCanceledOnTouchOutside(false);
			prgDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// A first back press is reported as handled so it does not close the loading
					// dialog.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						return true;
					}
					return false;
				}
			});
			try {
				prgDlg.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}


	@Override
	public void onCancel() {
		super.onCancel();
		dismiss();
	}


	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The dialog is hidden before either callback runs.
		dismiss();
		complete.onError(throwable);
		throwable.printStackTrace();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		// Order: dialog hidden, cache written, then complete, so a callback that reads the cache
		// sees this response.
		dismiss();
		
		//update cache value
		if (this.qryMethod.isToCache){
				RequestClient.updateResponseCache(this.qryMethod.getParamsUrl(), responseString);
		}

		Logger.d("QLIB", "response, url:" + responseString);

		complete.complete(responseString);

	}


	public void dismiss() {
		if (context == null) {
			return;
		}

		try {
			if (prgDlg != null && prgDlg.isShowing()) {
				prgDlg.dismiss();
			}

		}
		catch (Exception e) {
		}
	}

	private String getCookieText() {
		StringBuffer ret = new StringBuffer();

		return ret.toString();
	}

}
