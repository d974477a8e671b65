package com.belvonix.xhb.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到本地目录
 */
public class HttpDownloader {

	private static HttpDownloader instance;

	/**
	 * dir 不存在时创建
	 */
	public static synchronized HttpDownloader getInstance(String dir) {
		new File(dir).mkdirs();
		if (instance == null) {
			instance = new HttpDownloader();
		}
		return instance;
	}

	/**
	 * 下载 url 到 dir/fileName
	 *
	 * @return 成功返回1，失败返回-1
	 */
	public int downFile(String url, String dir, String fileName) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			File file = new File(dir, fileName);
			UtilFile.CopyStream(conn.getInputStream(), new FileOutputStream(file));
			return file.length() > 0 ? 1 : -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
