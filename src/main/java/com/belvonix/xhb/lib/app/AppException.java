/*
 * Carries a numeric error code and a message, with shared instances for common cases and a helper
 * that formats any Throwable for display.
 */
package com.belvonix.xhb.lib.app;

/**
 * Extends Throwable rather than Exception, so it is checked and catch (Exception e) does not catch
 * it.
 */
public class AppException extends Throwable {

	public static final int ERROR_CODE_NOPERMISSION_SERVER = 103;

	public static final int ERROR_CODE_NOPERMISSIONSILENT_LOCAL = 10103;

	private static final long serialVersionUID = 2292585416642502705L;

	public static final AppException noPermssionButSilentException = new AppException(
			ERROR_CODE_NOPERMISSIONSILENT_LOCAL, "没有权限访问该请求(静默)");

	public static final AppException noPermssionException = new AppException(
			ERROR_CODE_NOPERMISSION_SERVER, "没有权限访问该请求");
	public static final AppException notLoggedInException = new AppException(3, "未登录");
	public static final AppException offLineException = new AppException(10001, "网络不可用");

	public static String getMessageReadable(Throwable ex) {
		String ret;
		if (ex instanceof AppException) {
			AppException exx = (AppException) ex;
			// For offLineException this gives its message, a newline, then "(异常#10001)"; other
			// throwables get code -1.
			ret = String.format("%s\n(异常#%d)", exx.error_msg, exx.error_code);
		} else {
			ret = String.format("%s\n(异常#%d)", ex.getMessage(), -1);
		}
		return ret;
	}

	public int error_code = 0;

	public String error_msg = "";

	public AppException(int code, String msg) {

		error_code = code;
		error_msg = msg;
	}

	@Override
	public String getMessage() {
		return error_msg;
	}
}
