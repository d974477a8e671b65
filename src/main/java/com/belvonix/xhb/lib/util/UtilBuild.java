package com.belvonix.xhb.lib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvonix.xhb.lib.app.AppCurr;

/**
 * 应用的版本信息，init 之后可读
 */
public class UtilBuild {

	public static class BuildInfo {
		public static int VersionCode;
	}

	public static void init() {
		try {
			PackageInfo info = AppCurr.getInstance().getPackageManager()
					.getPackageInfo(AppCurr.getInstance().getPackageName(), 0);
			BuildInfo.VersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
