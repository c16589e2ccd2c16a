package com.talsanor.fz.model.interfaces;

import android.graphics.Bitmap;

/**
 * The result is the boolean return value, not a callback.
 */
public interface UpLoadAvatarInterface {
	/**
	 * 上传头像到服务器文件夹下
	 * @param  uploadUrl
	 *            上传路径
	 * @param  savePath
	 *            要保存图片的路径
	 * @param  srcBitmap 上传图片文件
	 * @return 是否成功
	 */
	public boolean uploadAvatar(String uploadUrl,String savePath,Bitmap srcBitmap);
}
