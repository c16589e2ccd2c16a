/*
 * Holds the state of one photo: camera flags, the bitmap, the view that shows it, a local path and
 * a location. The bitmap is mirrored in place. getBitmap and getBitmapMirrored flip _bitmap only
 * when isMirrorInternal is not already in the wanted state, then set that flag. setBitmap resets
 * the flag to unmirrored. locationToString renders the coordinates as a small JSON object.
 */
package com.talsanor.fz.ui.publish;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.talsanor.fz.view.ZoomImageView;

import java.io.Serializable;

public class PhotoInfos implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isMirrorInternal = false;
	public int cameraPreviewID;
	public int stateCamera;
	public int mCameraId;
	public boolean isTaken = false;
	public boolean isReTaken = false;
	public boolean isMirrored = false;
	public int width;
	public int height;

	/** 經度 */
	private float longitude;
	/** 緯度 */
	private float latitude;

	public String _localPhotoPath;

	public Bitmap _bitmap;
	public Bitmap _bitmapMirrored;
	public ZoomImageView imageView;

	/**
	 * preScale(-1, 1) negates x, so the new bitmap is the left-right mirror of _bitmap, drawn with
	 * filtering; a null argument is returned as is.
	 */
	public Bitmap buildMirror(Bitmap bitmap) {
		if (bitmap != null) {
			Matrix localMatrix = new Matrix();
			localMatrix.preScale(-1, 1);
			bitmap = Bitmap.createBitmap(_bitmap, 0, 0, _bitmap.getWidth(),
					_bitmap.getHeight(), localMatrix, true);

		}
		return bitmap;
	}

	public PhotoInfos() {

	}

	public PhotoInfos(int state, int id) {
		this.stateCamera = state;
		this.cameraPreviewID = id;
	}

	/**
	 * recycle frees the pixel memory, so anyone still holding the same Bitmap can no longer draw
	 * it; the view is cleared before its reference is dropped.
	 */
	public void clean() {
		if (_bitmap != null) {
			_bitmap.recycle();
			_bitmap = null;
		}
		isMirrored = false;
		isReTaken = false;
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}

		imageView = null;
	}

	public Bitmap getBitmap() {
		// For example, after getBitmapMirrored sets the flag, this flips the pixels back once; a
		// second call returns them unchanged.
		if (isMirrorInternal) {
			_bitmap = buildMirror(this._bitmap);
			isMirrorInternal = false;
		}

		return _bitmap;
	}

	public Bitmap getBitmapMirrored() {
		if (!isMirrorInternal) {
			_bitmap = buildMirror(this._bitmap);
			isMirrorInternal = true;
		}
		return _bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		isMirrorInternal = false;
		this._bitmap = bitmap;
	}

	public void setBitmapMirrored(Bitmap bitmap) {
		// Always throws; a mirrored image can only come from getBitmapMirrored.
		throw new RuntimeException("Set Mirror Bitmap non supported");
	}

	public int getWidth() {
		// 0 when no bitmap is held, and the same holds for getHeight.
		return _bitmap != null ? _bitmap.getWidth() : 0;
	}

	public int getHeight() {
		return _bitmap != null ? _bitmap.getHeight() : 0;
	}

	public String getLocalPhotoPath() {
		return _localPhotoPath;
	}

	public boolean isTaken() {
		return isTaken;
	}

	public void setTaken(boolean isTaken) {
		this.isTaken = isTaken;
	}

	public void setLocalPhotoPath(String mLocalPhotoPath) {
		this._localPhotoPath = mLocalPhotoPath;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public String locationToString() {
		String locationStr = "";
		// Both coordinates must be non-zero: longitude 0 with latitude 31.2 gives "".
		if (longitude != 0f && latitude != 0f) {
			locationStr = bulidLocationStr(longitude + "", latitude + "");
		}
		return locationStr;
	}

	/**
	 * @description 构造当前 Photo photoLocation 参数
	 * @param longitude
	 *            経度
	 * @param latitude
	 *            緯度
	 */
	public String bulidLocationStr(String longitude, String latitude) {
		// The values are quoted as strings: 121.5 and 31.2 give {"longitude":"121.5",
		// "latitude":"31.2"}.
		return "{\"longitude\":\"" + longitude + "\", \"latitude\":\""
				+ latitude + "\"}";
	}

	@Override
	public String toString() {
		return "isMirrored=" + isMirrored + " isTacken=" + isReTaken
				+ " stateCamera" + stateCamera + " cameraPreviewID="
				+ cameraPreviewID + " imageView=" + imageView + " latitude="
				+ latitude + " longitude=" + longitude;
	}

}
