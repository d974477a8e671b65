/*
 * Sends QryMethod requests through one shared AsyncHttpClient and keeps a response cache in the
 * SQLite table CACHE_RSP. requst picks the path: a non-empty body goes to postBody as JSON.
 * Otherwise params and files become RequestParams, a cached row for getParamsUrl may answer at
 * once, and the request goes out as POST, DELETE or GET with a LoadBaseRspHandler that reports
 * back and may write the cache. The cache helpers store and read rows keyed by the full URL with a
 * timestamp, and the two downloadFile methods use their own client to write an image or a file to
 * disk.
 */
package com.belvonix.xhb.lib.async;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.xhb.lib.db.DBHelper;
import com.belvonix.xhb.lib.log.Logger;
import com.belvonix.xhb.lib.util.UtilFile;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

/**
 * 请求服务器的类
 */
public class RequestClient {

	/**
	 * Shared by every requst, postBody and postBodyStr call, so timeouts and headers set on it
	 * apply to all later requests.
	 */
	private static AsyncHttpClient mClient = new AsyncHttpClient(false, 80, 443);
	static {
		// 超时设置为10秒
		mClient.setTimeout(1000 * 10);
	}

	/**
	 * Timeout in milliseconds, applied to the shared client only; the download methods use fresh
	 * clients.
	 */
	public static void setTimeOut(int time) {
		mClient.setTimeout(time);
	}

	public static void requst(QryMethod qryMethod, Context context, OnProcessComplete<BaseRsp> complete) {


		// Headers are added to the shared client rather than to this request, so they remain on
		// mClient for later calls; a later header with the same name overwrites the earlier one.
		if (qryMethod.headers != null && qryMethod.headers.size() > 0) {
			for (BasicHeader header : qryMethod.headers) {
				mClient.addHeader(header.getName(), header.getValue());
			}
		}

		// A non-empty body takes precedence: params, files, the cache and httpMethod are then
		// ignored and the body is POSTed as JSON.
		if (!TextUtils.isEmpty(qryMethod.body)) {
			postBody(qryMethod, context, complete);
		} else {

			RequestParams params = new RequestParams(qryMethod.params);
			if (qryMethod.multiPartResPath != null) {
				Set<Map.Entry<String, String>> key = qryMethod.multiPartResPath.entrySet();
				for (Iterator it = key.iterator(); it.hasNext(); ) {
					Map.Entry<String, String> m = (Map.Entry<String, String>) it.next();
					try {
						// RequestParams.put with a File throws when the file is missing; the error
						// goes to onError and no request is sent.
						params.put(m.getKey(), new File(m.getValue()));
					} catch (Exception e) {
						e.printStackTrace();
						complete.onError(e);
						return;
					}
				}
			}

			if (qryMethod.loadCacheValue) {
				// A hit answers from the cache with no network call and no dialog, and the BaseRsp
				// carries only the response text; a miss falls through to the network.
				CacheRsp rsp= getResponseCache(qryMethod.getParamsUrl())  ;
				if (rsp!=null){
					Logger.d("QLIB", "cachevalue, url:" + qryMethod.getParamsUrl());
					BaseRsp baseRsp = new BaseRsp();
					baseRsp.response = rsp.response;

					complete.complete(baseRsp);
					return;
				}

			}


			//如果需要提交cookie 这里写
			if (qryMethod.isToAttachCookie) {
			}
			// POST sends params and files as the request body to getUrl; DELETE and GET put params
			// in the query via getParamsUrl, which leaves out signkeys and empty values. Any other
			// httpMethod value is sent as GET.
			if (qryMethod.httpMethod == QryMethod.HTTP_METHOD_POST) {
				mClient.post(qryMethod.getUrl(), params, new LoadBaseRspHandler(qryMethod, context, complete));
			} else if (qryMethod.httpMethod == QryMethod.HTTP_METHOD_DELETE) {
				mClient.delete(qryMethod.getParamsUrl(), new LoadBaseRspHandler(qryMethod, context, complete));
			} else {
				mClient.get(qryMethod.getParamsUrl(), new LoadBaseRspHandler(qryMethod, context, complete));
			}
		}
	}

	/**
	 * 使用 body方式 传递JSON
	 * @param qryMethod
	 * @param context
	 * @param complete
	 */
	public static void postBody(QryMethod qryMethod, Context context, OnProcessComplete<BaseRsp> complete) {
		// The body is sent as UTF-8 with a JSON content type; if building the entity throws, the
		// error is only printed and complete is never called.
		String bodyjson = qryMethod.body;
		try {
			StringEntity stringEntity = new StringEntity(bodyjson,"UTF-8");
			stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json;charset=UTF-8"));

			stringEntity.setContentType("application/json;charset=UTF-8");

			Logger.e("body", bodyjson);

			mClient.post(context, qryMethod.getUrl(),stringEntity, "application/json;charset=UTF-8", new LoadBaseRspHandler(qryMethod, context, complete));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	public static void postBodyStr(QryMethod qryMethod, Context context, OnProcessComplete<BaseRsp> complete) {
		// Same as postBody but without setting the entity's own content type and without logging
		// the body; the content type passed to post still marks it as JSON.
		String bodyjson = qryMethod.body;
		try {
			StringEntity stringEntity = new StringEntity(bodyjson,"UTF-8");
			stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json;charset=UTF-8"));


			mClient.post(context, qryMethod.getUrl(),stringEntity, "application/json;charset=UTF-8", new LoadBaseRspHandler(qryMethod, context, complete));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static long updateResponseCache(String _url, String strResponse) {
		ContentValues cv = new ContentValues();
		long _rtn = 0;
		try {
			SQLiteDatabase _db = DBHelper.getWritable();


			// The current time in milliseconds is both the stored last_rsp_ts and the return
			// value.
			_rtn = System.currentTimeMillis();
			cv.put("url_whole", _url);
			cv.put("response", strResponse);

			cv.put("last_rsp_ts", _rtn);

			// CONFLICT_REPLACE replaces a row that would break a uniqueness rule of CACHE_RSP
			// instead of failing; insert returns -1 on error, which maps the result to 0.
			int row_id = (int) _db.insertWithOnConflict("CACHE_RSP", null, cv,
					SQLiteDatabase.CONFLICT_REPLACE);
			if (row_id <= 0) {
				_rtn = 0;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			_rtn = 0;
		}

		// Returns the write time on success and 0 on any failure.
		return _rtn;
	}



	/**
	 * One cache row; last_rsp_ts is in milliseconds, as written by updateResponseCache.
	 */
	public static class CacheRsp {
		String url_whole; //完整的URL
		public String     response;
		long last_rsp_ts;//上次请求成功的时间戳
	}


	/**
	 * 根据URL 获取数据库的缓存内容
	 * @param _url
	 */
	public static CacheRsp getResponseCache(String _url) {
		SQLiteDatabase db = DBHelper.getReadable();
		Cursor csr = null;
		CacheRsp rsp=null;
		try {
			// Only the first matching row is used; null means no row or a read error, and the
			// cursor is closed in finally on every path.
			csr = db.query("CACHE_RSP", null, " url_whole = ?", new String[]{_url}, null,
					null, null);

			if (csr != null && csr.moveToFirst()) {
				rsp = new CacheRsp();

				rsp.url_whole = _url;
				rsp.last_rsp_ts = csr.getLong(csr.getColumnIndex("last_rsp_ts"));
				rsp.response = csr.getString(csr.getColumnIndex("response"));
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		finally {
			if (csr != null)
				csr.close();
		}

		return rsp;
	}



	/**
	 * 通过文件方式提交
	 * 
	 * @param mtd
	 */
	@SuppressWarnings("unused")
	private static MultipartEntity makePostEntityWithPaths(QryMethod mtd) throws UnsupportedEncodingException {
		MultipartEntity postData = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		if (mtd.params != null && mtd.params.size() > 0) {
			Set<Map.Entry<String, String>> entryset = mtd.params.entrySet();
			for (Map.Entry<String, String> entry : entryset) {
				String v = entry.getValue();
				if (v == null || v.toString().trim().length() == 0)
					continue;
				String k = entry.getKey();
				System.out.println("k---" + k + "====v===" + v);
				postData.addPart(k, new StringBody(v, Charset.forName("utf-8")));
			}
		}

		if (mtd.multiPartResPath != null && mtd.multiPartResPath.size() > 0) {
			Set<Map.Entry<String, String>> entryset = mtd.multiPartResPath.entrySet();
			for (Map.Entry<String, String> entry : entryset) {
				String v = entry.getValue();
				if (v == null || v.toString().trim().length() == 0)
					continue;
				String k = entry.getKey();
				try {
					postData.addPart(k, new FileBody(new File(mtd.multiPartResPath.get(k))));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return postData;
	}
	
		/**
	 * 下载图片并以JPEG格式保存到缓存目录
	 * 
	 * @param context
	 * @param url
	 * @param complete
	 * @throws Exception
	 */
	public static void downloadFile(final Context context, final String url,
                                    final OnProcessComplete<String> complete) throws Exception {

		AsyncHttpClient client = new AsyncHttpClient();
		String[] allowedTypes = new String[] { "image/png", "image/jpeg" };
		// Only PNG and JPEG content types are accepted; the handler sends other types to
		// onFailure.
		client.get(url, new BinaryHttpResponseHandler(allowedTypes) {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] binaryData) {
				// Saved in the app cache directory under a fixed prefix plus the file name taken
				// from the URL.
				String tempPath = context.getCacheDir() + "/ganggao"
						+ UtilFile.getFileName2(url);
				// decodeByteArray returns null for data it cannot decode, which goes to onError
				// before the file is touched.
				Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0,
						binaryData.length);

				File file = new File(tempPath);
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				// Every image is re-encoded as JPEG at quality 100, so a PNG download is stored as
				// JPEG.
				int quality = 100;
				OutputStream stream;
				try {
					if (bmp == null)
						throw new IOException("Cannot decode image from " + url);
					// An old file at the same path is replaced.
					if (file.exists())
						file.delete();
					file.createNewFile();

					stream = new FileOutputStream(file);
					bmp.compress(format, quality, stream);
					stream.close();
					complete.complete(tempPath);
				} catch (IOException e) {
					e.printStackTrace();
					complete.onError(e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				complete.onError(error);

			}
		});

	}


	/**
	 * 下载文件到指定的文件
	 * 
	 * @param path
	 * @param context
	 * @param complete
	 * @param fileName
	 */
	public static void downloadFile(String path, final Context context, final OnProcessComplete<String> complete, final File fileName) {

		try {
			AsyncHttpClient client = new AsyncHttpClient();
			// FileAsyncHttpResponseHandler writes the body into the given file; success reports
			// its absolute path.
			client.get(path, new FileAsyncHttpResponseHandler(fileName) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {

					complete.complete(file.getAbsolutePath());

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
					complete.onError(throwable);

				}
				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// Percentage of bytes received: 512 of 2048 gives 0.25 * 100 = 25.
					int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
					Log.e("下载 Progress>>>>>", count + "");
				}

			});
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}
}
