package com.belvonix.xhb.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.belvonix.xhb.lib.app.AppCurr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 获取文件类
 */
public class UtilFile {
	private static final String TAG = "QLIB";
	private static final String clsName = UtilFile.class.getSimpleName();

	/**
	 * Buffer length used only by write2SDFromInput; CopyStream and the zip code use their own
	 * sizes.
	 */
	private int FILESIZE = 4 * 1024;       //进行copy时的每步长度
	private String SDPATH;    //SDCARD的路径

	public String getSDPATH() {
		return SDPATH;
	}

	public UtilFile() {
		// Ends with "/" so isFileExist can append a relative path directly.
		SDPATH = Environment.getExternalStorageDirectory() + "/";  //默认的SD卡路径
	}

	/**
	 * 创建文件
	 * @param filePathName
	 * @return
	 * @throws IOException
	 */
	public File createSDFile(String filePathName) throws IOException {
		File file = new File(filePathName);
		// The boolean result is ignored, so an existing file is returned as it is; a missing
		// parent folder makes this throw IOException.
		file.createNewFile();
		return file;
	}


	/**
	 * stream to stream
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static void CopyStream(InputStream in, OutputStream out) throws IOException {
		// Read or write errors are logged and rethrown; the finally block still flushes
		// and closes both streams, and those calls can throw.
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (Exception e) {
			Log.e(TAG, clsName + ":" + e.getMessage());
			throw e;
		} finally {
			out.flush();
			out.close();
			in.close();
		}
	}

	/**
	 * 删除文件夹
	 * @param dir
	 * @param isKeepDir
	 * @return
	 */
	public static boolean deleteDir(File dir, boolean isKeepDir, String... excl) {
		// A null folder counts as already deleted.
		if (dir == null)
			return true;
		// Exclusions match the bare name at every depth, and an excluded entry counts as success.
		// Its parent then stays non-empty, so the parent's delete fails and false is returned. For
		// example, deleting root with exclusion "keep" while root/keep exists returns false and
		// leaves root/keep in place.
		if (excl != null && excl.length > 0)
			for (String exName : excl)
				if (dir.getName().equals(exName))
					return true;
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				// Children never keep their folder; only the top call honours isKeepDir.
				boolean success = deleteDir(files[i], false, excl);
				if (!success) {
					// Stops at the first failure, so later siblings are left untouched.
					return false;
				}
			}
			if (isKeepDir)
				return true;
		}
		// Reached for plain files and for folders whose contents were all deleted.
		return dir.delete();
	}

	/**
	 * 创建文件夹
	 * @param dirPath
	 * @return
	 */
	public static File createSDDir(String dirPath) {
		File file = new File(dirPath);
		// Creates only the last level, so the parent must already exist; the result is ignored.
		file.mkdir();
		return file;
	}

	/**
	 * 判断文件是否存在
	 * @param sPath
	 * @return
	 */
	public boolean isFileExist(String sPath) {
		// sPath is relative to the external storage root, with no leading "/" needed.
		File file = new File(SDPATH + sPath);
		return file.exists();
	}

	/**
	 * write inputstream to outputstream
	 *
	 * @param path     保存文件的path
	 * @param fileName 文件名
	 * @param input    inputstream
	 * @return
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// path and fileName are joined as they are, so path must end with a separator.
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[FILESIZE];
			int len;
			// The input stream is never closed here; the caller still owns it.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// On failure null is returned; the partly written file may stay on disk.
		return file;
	}

    public static String getFileMD5(File file) {
        // 缓冲区大小（这个可以抽出一个参数）
        int bufferSize = 1024;
        // Directories and missing paths give null.
        if (!file.isFile())
            return null;
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[bufferSize];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, bufferSize)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (in != null)
                    in.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // Any read or digest failure gives null.
            return null;
        }
        // The signum 1 keeps the value positive. %032x pads leading zeros, so a digest
        // starting with 0x0A still gives 32 hex digits.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

	/**
	 * 保存图片到缓存目录
	 *
	 * @param bitmap
	 * @return 图片路径,失败时返回空字符串
	 */
	public static String saveMyBitmap(Bitmap bitmap, String path, Context context) {
		// path is a bare name; ".jpg" is always appended. Any subfolders in it must already exist,
		// or createNewFile throws and "" is returned.
		String filePath = context.getCacheDir().getAbsolutePath() + "/" + path + ".jpg";
		File f = new File(context.getCacheDir().getAbsolutePath());
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(filePath);
		FileOutputStream out = null;
		try {
			f.createNewFile();
			out = new FileOutputStream(f);
			// JPEG quality 50 on the 0-100 scale; FileOutputStream overwrites an existing file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.flush();
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}

		return filePath;
	}

	/**
	 * 获取最后一个分隔符与最后一个点之间的字符
	 *
	 * @param realName
	 * @return
	 */
	public static String getFileName(String realName) { // 获取最后一个分隔符与最后一个点之间的字符
		// The name must contain a "/" before its last "."; otherwise substring throws. Example:
		// "/a/b/photo.jpg" gives substring(4, 10) = "/photo", and the replace leaves "photo".
		String truename = realName.substring(realName.lastIndexOf('/'), realName.lastIndexOf("."));
		truename = truename.replace("/", "");
		return truename;
	}

	/**
	 * 获取最后一个点到结尾的字符串 包括 .
	 *
	 * @param oldName
	 * @return
	 */
	public static String getFileName2(String oldName) {
		// Example: "dir/photo.jpg" gives ".jpg". A name with no "." makes substring throw.
		String truename = oldName.substring(oldName.lastIndexOf("."), oldName.length());
		truename = truename.replace("/", "");
		return truename;
	}

	/**
	 * 获取一个app存储数据的文件夹
	 * 文件夹路径末尾不带 "/"
	 * 
	 * @param subDir_can_be_empty_or_null 文件夹下的子文件夹名，为空或空格时，新建文件夹不会有子目录
	 * @return
	 */
	public static File getDataDir(String subDir_can_be_empty_or_null) {
		// A null or blank subfolder gives the files folder itself. A non-blank name is appended
		// untrimmed, so " logs " keeps its spaces.
		File file = new File(
				AppCurr.getInstance().getApplicationContext().getFilesDir().getAbsoluteFile() + (subDir_can_be_empty_or_null != null && subDir_can_be_empty_or_null.trim().length() > 0 ? "/" + subDir_can_be_empty_or_null : ""));
		if (!file.exists())
			file.mkdirs();
		return file;
	}

	/**
	 * 访问本地文件时使用的地址,如果原地址为空则返回空,否则带上 "file://"
	 *
	 * @param oldPath
	 * @return
	 */
	public static String getFormatFilePath(String oldPath) {
		String res = "";
		if (TextUtils.isEmpty(oldPath))
			res = "";
		else {
			if (!oldPath.startsWith("file://"))
				res = "file://" + oldPath;
			else
				res = oldPath;
		}
		return res;
	}

	/**
	 * 返回SD卡下的文件地址,SD卡不可用时返回空字符串.
	 * @param path 地址值.不会前置"file://"
	 * @return
	 */
	public static String getSDPath(String path) {
		String res = "";
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// 获取跟目录
			File sdDir = Environment.getExternalStorageDirectory();
			res = sdDir.toString() + "/" + path;
		}

		return res;
	}



	/**
	 * 压缩文件夹至zip压缩包
	 * @param srcDirPath：源文件地址
	 * @param zipFilePath：zip压缩包地址
	 * @throws IOException
	 */
	public static void zip(String srcDirPath, String zipFilePath)
			throws IOException {

		ZipOutputStream mZipOutputStream = null;

		try {

			File mZipFile = new File(zipFilePath);
			File mFileOrDirectory = new File(srcDirPath);
			// An existing zip at this path is overwritten.
			mZipOutputStream = new ZipOutputStream(new FileOutputStream(mZipFile));
			// A single file becomes one entry at the archive root. For a folder, only its children
			// are added, so the folder's own name never appears in entry paths: logs/a.txt and
			// logs/sub/b.txt become "a.txt" and "sub/b.txt".
			if (mFileOrDirectory.isFile()) {
			    zipFileOrDirectory(mZipOutputStream, mFileOrDirectory, "");
			} else {

			    File[] mEntries = mFileOrDirectory.listFiles();

			    for (int i = 0; i < mEntries.length; i++) {

			        zipFileOrDirectory(mZipOutputStream, mEntries[i], "");

			    }

			}
		} catch (IOException e) {

			e.printStackTrace();
			throw e;

		} finally {
            if(mZipOutputStream!=null){
                try {

                    // Closing writes the zip's central directory; a failure here is rethrown.
                    mZipOutputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

            }

		}

	}


	/**
	 * 压缩文件夹或文件至zip压缩包
	 * @param out：输出流
	 * @param fileOrDirectory：源文件夹或文件
	 * @param curPath：在压缩包中的路径前缀
	 * @throws IOException
	 */
	private static void zipFileOrDirectory(ZipOutputStream out, File fileOrDirectory, String curPath)
			throws IOException {

	    FileInputStream mFileInputStream = null;

		try{

			// Folders get no entry of their own, so empty folders are absent from the archive.
			if (fileOrDirectory.isDirectory()) {

			    File[] entries = fileOrDirectory.listFiles();

			    for (int i = 0; i < entries.length; i++) {

			        // Each level adds the folder name and "/" to the entry prefix.
			        zipFileOrDirectory(out, entries[i], curPath + fileOrDirectory.getName() + "/");

			    }
			} else {
			    int bytes_read;

			    byte[] buffer = new byte[4096];

			    mFileInputStream = new FileInputStream(fileOrDirectory);

			    ZipEntry entry = new ZipEntry(curPath + fileOrDirectory.getName());

			    out.putNextEntry(entry);

			    while ((bytes_read = mFileInputStream.read(buffer)) != -1) {

			        out.write(buffer, 0, bytes_read);

			    }
			    // Each entry must be closed before the next putNextEntry on the shared stream.
			    out.closeEntry();
			}


		} catch (IOException e) {

			e.printStackTrace();
			throw e;

		} finally{

            // Each file's input is closed here, even after a failed write.
            if(mFileInputStream!=null){

                try {

                    mFileInputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

		}

	}
}
