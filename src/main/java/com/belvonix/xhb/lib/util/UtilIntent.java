/*
 * Starts activities: with FLAG_ACTIVITY_CLEAR_TOP and string or boolean extras, or as an
 * ACTION_VIEW intent for a URL.
 */
package com.belvonix.xhb.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.apache.http.message.BasicNameValuePair;

public class UtilIntent {
	/**
	 * 重新启动act
	 * 
	 * @param context
	 * @param tgt
	 * @param extraStrs 要放入intent的字符串参数
	 */
	public static void restartToAct(Context context, Class<? extends Activity> tgt,
			BasicNameValuePair... extraStrs) {
		final Intent itt = new Intent(context, tgt);
		for (BasicNameValuePair ent : extraStrs) {
			itt.putExtra(ent.getName(), ent.getValue());
		}
		// If the target is already in the task, the activities above it are finished and it comes
		// to the front.
		itt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(itt);
	}

	public static void restartToAct(Context context, Class<? extends Activity> tgt, String name, boolean value) {
		final Intent itt = new Intent(context, tgt);
		itt.putExtra(name, value);
		itt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(itt);
	}


    public static void openWeb(String url,Context ctx){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Any failure while parsing or starting, such as no app for the URL, is swallowed, so
            // the caller is never told.
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            ctx.startActivity(intent);
        }catch (Exception e){
        }
    }
}
