/*
 * Works out the external-storage cache directory for images and marks it so media scanners skip
 * its files.
 */
package com.talsanor.fz.util;

import android.os.Environment;

import com.talsanor.config.ServerHost;

import java.io.File;
import java.io.IOException;

/**
 * 图片缓存目录
 */
public class ImageFileCache {

	/**
	 * 外部存储根目录，不需要Context
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 图片缓存的根目录
	 */
	public static String getBaseDirectory() {
		// The ServerHost.CACHDIR value is appended directly under the external storage root.
		return getSDPath() + "/" + ServerHost.CACHDIR;
	}

	/**
	 * 生成.nomedia文件，缓存的图片不进系统相册
	 */
	public static void createNomediaFile() {
		File dir = new File(getBaseDirectory());
		// If the directory already exists, mkdirs simply returns false.
		dir.mkdirs();
		try {
			// createNewFile returns false when the marker already exists, so repeated calls do no
			// harm.
			new File(dir, ".nomedia").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
