package com.belvonix.xhb.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * 拍照与相册选图；拍照的图片存到 SD 卡根目录下的 fileName (UtilFile.getSDPath(fileName))
 */
public class UtilImage {

	public static void openCapture(Activity activity, int requestCode, String fileName) {
		activity.startActivityForResult(captureIntent(fileName), requestCode);
	}

	public static void openCapture(Fragment fragment, int requestCode, String fileName) {
		fragment.startActivityForResult(captureIntent(fileName), requestCode);
	}

	public static void openChooiseImage(Activity activity, int requestCode) {
		activity.startActivityForResult(chooseImageIntent(), requestCode);
	}

	public static void openChooiseImage(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(chooseImageIntent(), requestCode);
	}

	private static Intent captureIntent(String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(UtilFile.getSDPath(fileName))));
		return intent;
	}

	private static Intent chooseImageIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}
}
