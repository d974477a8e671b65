package com.belvonix.xhb.lib.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载参数
 */
public class ImageLoaderUtil {

	/**
	 * 加载中、地址为空和加载失败时都显示 placeholderRes
	 */
	public static DisplayImageOptions getImageOptions(int placeholderRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderRes)
				.showImageForEmptyUri(placeholderRes)
				.showImageOnFail(placeholderRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
