/*
 * Extracts each entry of a zip archive under the output folder, creating the folder first, and
 * returns the total bytes written. All entries stream through one 8 KB buffer, and any IOException
 * ends the whole extraction with 0, leaving files already written in place.
 */
package com.talsanor.fz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * 解压zip到outputFolder，返回写出的字节数；出错返回0。
	 */
	public static long UnZipFolder(String zipFilePath, String outputFolder) {
		long total = 0;
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFilePath))) {
			File base = new File(outputFolder);
			base.mkdirs();
			// The trailing separator makes the prefix test below match whole path components: with
			// base /out, a target /out2/x becomes /out2/x/, which does not start with /out/.
			String basePath = base.getCanonicalPath() + File.separator;
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(base, entry.getName());
				// Entries whose canonical path resolves outside the output folder, such as a name
				// like ../x, are skipped and nothing is written for them.
				if (!(target.getCanonicalPath() + File.separator).startsWith(basePath)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					int len;
					// ZipInputStream.read returns -1 at the end of the current entry, so this loop
					// copies exactly one entry.
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						total += len;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		return total;
	}
}
