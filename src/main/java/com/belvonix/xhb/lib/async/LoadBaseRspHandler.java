/*
 * Bridges a loopj text response to an OnProcessComplete<BaseRsp>. onStart logs the URL, checks
 * connectivity and may show a modal loading dialog. onSuccess deletes uploaded files, hides the
 * dialog, optionally writes the response to the SQLite cache through RequestClient, then wraps the
 * text in a BaseRsp for the callback. onFailure and onCancel hide the dialog, and failures go to
 * onError; the dialog is the state shared across these callbacks.
 */
package com.belvonix.xhb.lib.async;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belvonix.xhb.lib.R;
import com.belvonix.xhb.lib.log.Logger;
import com.belvonix.xhb.lib.thread.LoadingDlg;
import com.belvonix.xhb.lib.util.UtilSystem;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.Header;

public class LoadBaseRspHandler extends TextHttpResponseHandler {


	OnProcessComplete<BaseRsp> complete;
	private Context context;
	QryMethod qryMethod;

	String prgMsg;
	private Dialog prgDlg;
	public boolean showPrgDlg ;

	/**
	 * Response text is decoded as UTF-8. The dialog is turned off when there is no context or no
	 * loading text, so a dialog is only ever built with a real context.
	 */
	public LoadBaseRspHandler(QryMethod qryMethod, Context context, OnProcessComplete<BaseRsp> complete) {
		this.qryMethod = qryMethod;
		this.context = context;
		super.setCharset("UTF-8");
		this.complete = complete;
		if (context != null) {
			prgMsg = context.getString(R.string.loading);
		}

		showPrgDlg = qryMethod.showDlg;
		if (context == null || prgMsg == null || prgMsg.length() == 0) {
			showPrgDlg = false;
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		Logger.d("QLIB",
				"fetchInfo_web, url:" + this.qryMethod.appendParaToUrlDebug(this.qryMethod.getUrl()));

		// 如果没有网络，直接错误

		if (!UtilSystem.isOnline()) {
			// Offline: the callback gets an empty Throwable and no dialog is shown.
			complete.onError(new Throwable());
		}
		else {
			if (showPrgDlg) {
				prgDlg = new LoadingDlg(context);
				prgDlg.setCanceledOnTouchOutside(false);
				prgDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// A back press with no repeat is reported as handled, so it does not reach
						// the dialog's default back handling while loading.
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


	}


	@Override
	public void onCancel() {
		super.onCancel();
		dismiss();
	}


	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		dismiss();
		complete.onError(throwable);
		throwable.printStackTrace();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		//删除临时文件
		try {
			// Files uploaded as multipart parts are deleted once the server answers, unless the
			// method's name is "1004"; errors here are swallowed so the callback still runs.
			Hashtable<String, String> multiPath = qryMethod.multiPartResPath;
			if (multiPath != null && !"1004".equals(qryMethod.name)) {
				Set<String> key = multiPath.keySet();
				for (Iterator it = key.iterator(); it.hasNext();) {
					String s = (String) it.next();
					File file = new File(multiPath.get(s).toString());
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		dismiss();
		
		//update cache value
		if (this.qryMethod.isToCache){
				// The cache key is getParamsUrl, the same key RequestClient.requst looks up when
				// loadCacheValue is set.
				RequestClient.updateResponseCache(this.qryMethod.getParamsUrl(), responseString);
		}

		Logger.d("QLIB", "response, url:" + responseString);

		BaseRsp rsp = new BaseRsp();

		rsp.qryMethod = qryMethod;
		rsp.response = responseString;

		complete.complete(rsp);

	}


	public void dismiss() {
		// A dialog only exists when a context was given; any exception while hiding it is ignored.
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
