/*
 * Copies one asset file to a path on disk in 8 KB chunks.
 */
package com.talsanor.fz.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * 把assets下的文件拷贝到targetPath
	 */
	public static void retrieveZipFromAssets(Context context, String assetName, String targetPath) {
		// try-with-resources closes both streams even when a read or write fails. Any file already
		// at targetPath is overwritten.
		try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(targetPath)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// The error is only printed, so the caller is not told about it and may be left with a
			// partial file.
			e.printStackTrace();
		}
	}
}
