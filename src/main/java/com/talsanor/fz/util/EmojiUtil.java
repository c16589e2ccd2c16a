/*
 * Maps emoji names to drawable resource ids through EmojiSource's map, keyed by the name in square
 * brackets. It also wraps that lookup in an Html.ImageGetter, so Html.fromHtml can show img
 * sources as 40x40 drawables.
 */
package com.talsanor.fz.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.talsanor.fz.emoji.source.EmojiSource;

public class EmojiUtil {
	/**
	 * 获取表情的资源
	 * 
	 * @param context
	 * @param imgName
	 * @return
	 */
	public static int getDrawableResourcesId(Context context, String imgName)  { 
		int returnId = 0; 
		try { 
			// imgName "smile" looks up "[smile]". A missing key unboxes null and throws; that
			// exception is caught and 0 is returned.
			returnId = EmojiSource.getInstance(context).getEmojiMap().get("[" + imgName + "]"); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
			return returnId; 
	} 	
	public static Html.ImageGetter getImagetGetter(final Context context) {

		Html.ImageGetter mImageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				try {
					// An id of 0 makes getDrawable throw NotFoundException, so unknown names give
					// null and no image is drawn.
					drawable = context.getResources().getDrawable(getDrawableResourcesId(context, source));
					drawable.setBounds(0, 0, 40, 40);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
					return null;
				}
				return drawable;

			}
		};
		return mImageGetter;
	}
}
