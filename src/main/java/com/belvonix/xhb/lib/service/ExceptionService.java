package com.belvonix.xhb.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 网络异常服务，由 AppCurr.initNetworkExpService 启动；不提供绑定
 */
public class ExceptionService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
