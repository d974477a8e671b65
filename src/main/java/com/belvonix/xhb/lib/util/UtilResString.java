/*
 * Reads resources through one Resources object taken from AppCurr when the class loads, turns
 * streams and asset files into strings, and converts colours between int and "#RRGGBB" text.
 * copyAsset copies an asset file or folder tree into the app's files folder, recursing through
 * folders and passing each file to copyFileAsset. getResourceId looks up an ID by field name
 * through reflection.
 */
package com.belvonix.xhb.lib.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.belvonix.xhb.lib.app.AppCurr;
import com.belvonix.xhb.lib.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Scanner;

/**
 * 资源、文字转换操作
 */
public class UtilResString {
	/**
	 * Set when the class loads, so AppCurr.getInstance() must be ready before any member of this
	 * class is used.
	 */
	@SuppressWarnings("deprecation")
	private static Resources _resources = AppCurr.getInstance().getResources();

	/**
	 * 从资源ID获取颜色值
	 */
	public static int colorFromRes(int colorRes) {
		return _resources.getColor(colorRes);

	}

	/**
	 * 从资源ID取字符串
	 */
	public static String stringFromRes(int stringRes) {
		return _resources.getString(stringRes);
	}

	/**
	 * 从资源ID取图片
	 */
	@SuppressWarnings("deprecation")
	public static Drawable drawableFromRes(int drawableRes) {
		return _resources.getDrawable(drawableRes);
	}

    public static String stringFromStream2(InputStream stream) {
        // The "\\A" delimiter makes the whole stream a single token. An empty stream makes next()
        // throw NoSuchElementException, and the stream is not closed here.
        Scanner s = new Scanner(stream, "UTF-8").useDelimiter("\\A");
        return s.next();
    }

    /**
     * 读取asset文件内容
     *
     * @param conx      context
     * @param assetPath asset文件路径
     * @return 文件内容
     * @throws IOException 打开文件失败
     */
    public static String readStringFromAsset(Context conx, String assetPath) throws IOException {
        InputStream is = conx.getAssets().open(assetPath);
        // stringFromStream closes the asset stream.
        return stringFromStream(is);
    }

    /**
     * 文本流转成字符,使用UTF-8
     *
     * @param in
     * @return
     */

    public static String stringFromStream(InputStream in) {
        return stringFromStream(in, "UTF-8");
    }

    /**
     * 文本流转成字符
     *
     * @param in
     * @param enc 编码
     * @return
     */

    public static String stringFromStream(InputStream in, String enc) {
        String rval = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, enc));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including a last one without a newline, gets "\n", and "\r\n"
                // endings become "\n".
                sb.append(line + "\n");
            }
            in.close();
            rval = sb.toString();
        } catch (Exception ex) {
            Logger.e(ex);
            try {
                in.close();
            } catch (IOException e) {
                Logger.e(e);
            }
        }
        // null on a read or encoding failure; the stream is closed on both paths.
        return rval;
    }

    /**
     * 颜色int转网页代码。
     */
    public static String Color_int2web(int color) {
        // The mask drops alpha: 0xFF336699 gives "#336699".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static void copyAsset(Context conx, String assetPath) {
        AssetManager assetManager = conx.getAssets();
        try {
            // list gives names for a folder and an empty array for a file. Both an empty array and
            // a failed list lead to copyFileAsset, so an empty folder is also tried as a file.
            String[] files = assetManager.list(assetPath);
            if (files == null || files.length == 0)
                throw new IOException();
            // Mirrors the asset path under the files folder, so that the nested copies have a
            // parent to write into.
            File dir = new File(conx.getFilesDir().getAbsolutePath() + "/" + assetPath);
            dir.mkdirs();
            for (String file : files) {
                copyAsset(conx, assetPath + "/" + file);
            }
        } catch (IOException e) {
            copyFileAsset(conx, assetPath);
        }
    }

    public static void copyFileAsset(Context conx, String assetPath) {
        // The parent folder must exist; copyAsset creates it for nested paths. An existing file is
        // overwritten.
        File out = new File(conx.getFilesDir().getAbsolutePath() + "/" + assetPath);
        InputStream in = null;
        OutputStream o = null;
        try {
            in = conx.getAssets().open(assetPath);
            o = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read != -1) {
                o.write(buffer, 0, read);
                read = in.read(buffer);
            }
            o.close();
            in.close();
        } catch (IOException e) {
            // Failures are only logged, and the caller is not told.
            e.printStackTrace();
            try {
                if (o != null)
                    o.close();
                if (in != null)
                    in.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 颜色html转int
     */
    public static int Color_web2int(String color) {
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and also some colour names, and throws
        // IllegalArgumentException otherwise.
        return Color.parseColor(color);
    }

    /**
     * 根据资源名称从给定的类(如R的内部类)中获取ID,失败时返回0
     *
     * @param resName
     * @param classs
     * @return
     */
    public static int getResourceId(String resName, Class classs) {
        int res = 0;
        try {
            // Reads the static field named resName, for example "app_name" on R.string.class, and
            // parses its text. A missing or non-numeric field gives 0.
            res = Integer.parseInt(classs.getField(resName).get(null).toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "faild to get resource ID !");
        }
        return res;
    }
}
