/*
 * Draws a watermark onto a copy of a bitmap and writes bitmaps to disk as JPEG. Both save methods
 * go through save, which returns the written path or null.
 */
package com.talsanor.fz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.talsanor.fz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

	/**
	 * 加水印：在右下角画 post_icon_watermark；没有固有尺寸的图按宽度的1/4、高度的1/10画。src为null时返回null。
	 */
	public static Bitmap jiashuiying(Context context, Bitmap src) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// The mark is drawn on a mutable ARGB_8888 copy, so the source bitmap is never changed and
		// may itself be immutable.
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		if (result == null) {
			return null;
		}
		Drawable mark = context.getResources().getDrawable(R.drawable.post_icon_watermark);
		// Example: for a 1000x800 image and a 200x60 mark, markW is 200, markH is 60 and margin is
		// 800/40 = 20. That gives bounds (780, 720, 980, 780).
		int markW = mark.getIntrinsicWidth() > 0 ? Math.min(mark.getIntrinsicWidth(), w) : w / 4;
		int markH = mark.getIntrinsicHeight() > 0 ? Math.min(mark.getIntrinsicHeight(), h) : h / 10;
		int margin = Math.min(w, h) / 40;
		mark.setBounds(w - markW - margin, h - markH - margin, w - margin, h - margin);
		mark.draw(new Canvas(result));
		return result;
	}

	/**
	 * 以时间命名保存为jpg到dirPath下，返回文件路径，失败返回null
	 */
	public static String saveImage(String dirPath, Bitmap bitmap) {
		new File(dirPath).mkdirs();
		// Saves at full quality. The name is the current time in milliseconds, so two saves in the
		// same millisecond write to the same file.
		return save(dirPath + "/" + System.currentTimeMillis() + ".jpg", bitmap, 100);
	}

	/**
	 * 按85%的质量保存为jpg，返回文件路径，失败返回null
	 */
	public static String saveImage85(String filePath, Bitmap bitmap) {
		return save(filePath, bitmap, 85);
	}

	private static String save(String filePath, Bitmap bitmap, int quality) {
		try (OutputStream out = new FileOutputStream(filePath)) {
			// compress returns false when encoding fails. That case, like an IOException, falls
			// through to return null.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				return filePath;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
