/*
 * Shows a live camera feed in a TextureView. The constructor opens the camera and reads its
 * supported sizes. Once the texture becomes available, onSurfaceTextureAvailable binds it and
 * calls doSurfaceReady, which picks matching preview and picture sizes, resizes this view to fill
 * the width, sets the display rotation and starts the preview. The camera object is state shared
 * by the other methods; stop releases it and sets it to null, after which the null-checking
 * methods do nothing. Touching the view and texture setup start auto focus passes, and pictures
 * are captured with an optional click sound.
 */
package com.talsanor.fz.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talsanor.fz.R;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.Logs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener, Camera.AutoFocusCallback {
	public static enum LayoutMode {
		FitToParent, NoBlank
	}

	private static final String LOG_TAG = "CameraPreview";


	/**
	 * Raw parameter key and values used only below API level 8, where setDisplayOrientation is
	 * unavailable.
	 */
	private static final String CAMERA_PARAM_ORIENTATION = "orientation";
	private static final String CAMERA_PARAM_LANDSCAPE = "landscape";
	private static final String CAMERA_PARAM_PORTRAIT = "portrait";

	/**
	 * Set true after startPreview succeeds or after a failed capture restarts the preview; cleared
	 * when a texture is bound and when the camera is released.
	 */
	private boolean cameraReady = false;

	/**
	 * Becomes true on the first touch and is never reset here.
	 */
	private boolean customFocus = false;

	private boolean flash = false;

	protected Activity mActivity;

	protected Camera mCamera;

	private int mCameraId;

	protected PreviewReadyCallback mPreviewReadyCallback = null;

	protected Camera.Size mPreviewSize;
	protected Camera.Size mPictureSize;
	protected int mPreviewId;
	protected List<Camera.Size> mPreviewSizeList;
	protected List<Camera.Size> mPictureSizeList;
	/**
	 * Remembered so that a one-shot preview callback requested before the surface exists is
	 * attached once the preview starts.
	 */
	private android.hardware.Camera.PreviewCallback previewCallback = null;
	private boolean previewStopped = false;

	/**
	 * Opens the camera at construction time, before any surface exists. An out-of-range id falls
	 * back to camera 0, and below API level 9 the default camera is opened without an id. Any
	 * exception while opening or configuring shows a confirmation dialog instead of propagating.
	 */
	public CameraPreview(Activity activtity, int cameraId,
			LayoutMode layoutMode) {
		super(activtity);
		mActivity = activtity;
		setSurfaceTextureListener(this);

		if (Build.VERSION.SDK_INT < 9) {
			mCameraId = 0;
		} else {
			if (Camera.getNumberOfCameras() <= cameraId) {
				mCameraId = 0;
			} else {
				mCameraId = cameraId;
			}
		}

		try {
			if (Build.VERSION.SDK_INT < 9) {
				mCamera = Camera.open();
			} else {
				mCamera = Camera.open(mCameraId);
			}

			Camera.Parameters cp = mCamera.getParameters();

			mPreviewSizeList = cp.getSupportedPreviewSizes();
			mPictureSizeList = cp.getSupportedPictureSizes();

			// Auto focus mode is applied only when listed as supported; otherwise the camera keeps
			// its default focus mode.
			if (cp.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				cp.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				mCamera.setParameters(cp);
			}

			if (flash) {
				setFlash(true);
			}
		} catch (Exception e) {
			DialogUtils.createConfirmDialog( R.string.open_camera_authority, R.string.open_camera_info, activtity,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Errors here, such as a parent that is null or not a MainActivity,
							// are swallowed.
							try {
								((MainActivity)activtity.getParent()).toggleMenu();
							} catch (Exception e) {
							}
						}
					}
					);
		}

	}
	
	/**
	 * Starts a focus pass that reports to onAutoFocus; a RuntimeException from the camera is only
	 * printed.
	 */
	private void autoFocus() {
		if (mCamera != null) {
			try {
				mCamera.autoFocus(this);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Different devices have a different number of supported preview and picture
	 * sizes. This causes the aspect ratios of the sizes to differ too. This
	 * method perform a calculation to try to use a common ratio and to try and
	 * select the largest size possible within a certain constraint.
	 */
	private void calculatePreviewAndPictureSizes(int pWidth, int pHeight) {
		// Keeps only picture sizes whose height/width ratio, as a truncated percentage, equals
		// that of the largest-area picture size, also exactly matches the preview size's ratio,
		// and whose height reaches photosizeLimit (640, or the largest picture's height if
		// smaller). Example: pictures 1600x1200, 640x480 and 1280x720 with previews 640x480 and
		// 1280x720 give ratio 75 and limit 640. Only 1600x1200 passes, and it pairs with preview
		// 640x480.
		int photosizeLimit = 640;
		List<Camera.Size> ps = mPreviewSizeList;
		List<Camera.Size> pl = mPictureSizeList;

		int MAX_Picture_Size = 0;
		float MAX_Picture_Ratio = -1;
		Camera.Size maxPictureSize = null;
		for (Camera.Size s : pl) {
			int curSize = s.height * s.width;
			if (curSize > MAX_Picture_Size) {
				MAX_Picture_Size = curSize;
				MAX_Picture_Ratio = (float) s.height / s.width;
				maxPictureSize = s;
			}
		}
		// Truncates to a percentage, e.g. 1200/1600 = 0.75 becomes 75, so it compares with
		// ratio_cur computed the same way below.
		MAX_Picture_Ratio = (int) (MAX_Picture_Ratio * 100);
		int MAX_Picture_Height = maxPictureSize.height;

		int PL_Limit = MAX_Picture_Height;
		if (PL_Limit < photosizeLimit) {
			photosizeLimit = PL_Limit;
		}

		Map<Camera.Size, Camera.Size> maps = new HashMap<Camera.Size, Camera.Size>();
		for (Camera.Size s : ps) {
			List<Camera.Size> ts = new ArrayList<Camera.Size>();
			for (Camera.Size s2 : pl) {
				int ratio_cur = (int) ((float) s2.height / s2.width * 100.0F);
				if (ratio_cur == MAX_Picture_Ratio
						&& (float) s2.height / s2.width == (float) s.height / s.width
						&& s2.height >= photosizeLimit) {
					ts.add(s2);
				}

			}
			if (ts.size() > 0) {
				Camera.Size temp = ts.get(0);
				// Keeps the candidate whose height exceeds photosizeLimit by the smallest positive
				// amount; a candidate exactly at the limit wins only when it comes first in the
				// list.
				for (Camera.Size t : ts) {
					int delta_max = temp.height - photosizeLimit;
					int delta_new = t.height - photosizeLimit;
					if (delta_new > 0 && (delta_new) < delta_max) {
						temp = t;
					}
				}
				maps.put(s, temp);
			}
		}
		// Fallback when no pair matched the dominant ratio: ratios are compared with integer
		// division and without the percentage test, so any two sizes with height below width
		// compare equal (both 0).
		if (maps.size() <= 0) {
			for (Camera.Size s : ps) {
				List<Camera.Size> ts = new ArrayList<Camera.Size>();
				for (Camera.Size s2 : pl) {
					if (s2.height / s2.width == s.height / s.width
							&& s2.height >= photosizeLimit) {
						ts.add(s2);
					}
				}
				if (ts.size() > 0) {
					Camera.Size temp = ts.get(0);
					for (Camera.Size t : ts) {
						int delta_max = temp.height - photosizeLimit;
						int delta_new = t.height - photosizeLimit;
						if (delta_new > 0 && (delta_new) < delta_max) {
							temp = t;
						}
					}
					maps.put(s, temp);
				}
			}
		}

		// Picks the paired preview size with the largest area; on ties, the first key met in the
		// HashMap's unordered key set wins. If nothing was paired, both chosen sizes end up null.
		Camera.Size realPreviewSize = null;
		Set<Camera.Size> resSet = maps.keySet();
		for (Camera.Size ss : resSet) {
			if (realPreviewSize != null) {
				int s1 = realPreviewSize.width * realPreviewSize.height;
				int s2 = ss.width * ss.height;
				if (s1 >= s2) {
					continue;
				}
			}
			realPreviewSize = ss;
		}
		mPreviewSize = realPreviewSize;
		mPictureSize = maps.get(realPreviewSize);

	}

	/**
	 * Sizes must be calculated before configureCameraParameters, which writes mPreviewSize and
	 * mPictureSize into the parameters, and the preview is stopped first so those sizes can
	 * change. If startPreview throws, the chosen preview size is removed and the whole pass
	 * repeats with the shorter list until it succeeds or no preview sizes remain.
	 */
	private void doSurfaceReady(int width, int height) {
		mCamera.stopPreview();

		Camera.Parameters parameters = mCamera.getParameters();

		boolean portrait = isPortrait();
		calculatePreviewAndPictureSizes(width, height);
		adjustSurfaceLayoutSize(mPreviewSize, portrait, width, height);
		configureCameraParameters(parameters, portrait);

		try {
			mCamera.startPreview();
			previewStopped = false;
			if (mPreviewReadyCallback != null) {
				mPreviewReadyCallback.onPreviewReady();
			}
			cameraReady = true;
		} catch (Exception e) {
			// Remove failed size
			mPreviewSizeList.remove(mPreviewSize);
			mPreviewSize = null;
			// Try to find an alternative size
			if (mPreviewSizeList.size() > 0) {
				doSurfaceReady(width, height);
			} else {
				Toast.makeText(mActivity, "Can't start preview",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Focus callback that takes the picture when focusing finishes, whether or not focus
	 * succeeded; a null picture callback makes it do nothing.
	 */
	class MyAutofocusCallbackForShuting implements Camera.AutoFocusCallback {
		boolean shutter;
		Camera.PictureCallback picCallback;

		public MyAutofocusCallbackForShuting(boolean shutter,
				Camera.PictureCallback pictureCallback) {
			this.shutter = shutter;
			picCallback = pictureCallback;
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (picCallback != null) {
				takePicture(camera, shutter, picCallback);
			}
		}

	};

	/**
	 * The raw-image callback is always null, and the JPEG result goes to picCallback. When shutter
	 * is set, the key-click sound effect plays at the shutter moment. If takePicture throws, the
	 * preview is restarted and the view is marked ready again.
	 */
	private void takePicture(final Camera camera, final boolean shutter,
			final Camera.PictureCallback picCallback) {
		Camera.ShutterCallback myShutterCallback = null;
		if (shutter) {
			myShutterCallback = new Camera.ShutterCallback() {
				public void onShutter() {
					AudioManager mgr = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
					mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
				}
			};
		}

		try {
			camera.takePicture(myShutterCallback, null, picCallback);
		} catch (RuntimeException e) {
			camera.stopPreview();
			camera.startPreview();
			cameraReady = true;
		}

	}

	/**
	 * Scales the preview size so its height matches availableWidth, then lays this view out with
	 * width and height swapped. It shifts the view up by half of any overflow past
	 * availableHeight, cropping top and bottom equally. Example: preview 1920x1080 in 1080x1440 of
	 * space gives ratio 1.0, a view 1080 wide and 1920 tall, and topMargin -240.
	 */
	protected boolean adjustSurfaceLayoutSize(Camera.Size previewSize,
			boolean portrait, int availableWidth, int availableHeight) {

		int LayoutX = previewSize.width;
		int LayoutY = previewSize.height;
		int cameraHalf;
		float ratio = 0;
		ratio = (float) availableWidth / LayoutY;
		LayoutX = (int) (LayoutX * ratio);
		LayoutY = (int) (LayoutY * ratio);
		cameraHalf = (LayoutX - availableHeight) / 2;

		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutY,
				LayoutX);
		p.topMargin = -cameraHalf;
		this.setLayoutParams(p);

		return true;
	}

	protected void configureCameraParameters(Camera.Parameters cameraParams,
			boolean portrait) {
		// Below API level 8, orientation is passed as a raw parameter. Otherwise the display
		// rotation maps to a clockwise preview rotation, e.g. the natural orientation (ROTATION_0)
		// gets 90 degrees.
		if (Build.VERSION.SDK_INT < 8) // for android 2.1 and before
		{
			if (portrait) {
				cameraParams.set(CAMERA_PARAM_ORIENTATION,
						CAMERA_PARAM_PORTRAIT);
			} else {
				cameraParams.set(CAMERA_PARAM_ORIENTATION,
						CAMERA_PARAM_LANDSCAPE);
			}
		} else // for android 2.2 and later
		{
			Display display = mActivity.getWindowManager().getDefaultDisplay();
			int angle = 90;
			switch (display.getRotation()) {
			case Surface.ROTATION_0: // This is display orientation
				angle = 90; // This is camera orientation
				break;
			case Surface.ROTATION_90:
				angle = 0;
				break;
			case Surface.ROTATION_180:
				angle = 270;
				break;
			case Surface.ROTATION_270:
				angle = 180;
				break;
			}
			Log.v(LOG_TAG, "angle: " + angle);
			mCamera.setDisplayOrientation(angle);

		}

		// Both sizes must have been set by calculatePreviewAndPictureSizes beforehand.
		cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
		cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);

		Logs.v(LOG_TAG,
				"Preview Actual Size - w: " + mPreviewSize.width + ", h: "
						+ mPreviewSize.height);
		Logs.v(LOG_TAG,
				"Picture Actual Size - w: " + mPictureSize.width + ", h: "
						+ mPictureSize.height);

		mCamera.setParameters(cameraParams);
	}

	public int getCameraType() {
		return mCameraId;
	}

	public boolean getFlash() {
		return flash;
	}

	public int getPreviewId() {
		return mPreviewId;
	}

	public Camera.Size getPreviewSize() {
		return mPreviewSize;
	}

	public boolean isCustomFocus() {
		return customFocus;
	}

	/**
	 * True once stop has released the camera, or when opening it threw in the constructor.
	 */
	public boolean isDestroied() {
		return mCamera == null;
	}

	/**
	 * 竖屏/横屏
	 * @return
	 */
	public boolean isPortrait() {
		int orientation = mActivity.getResources().getConfiguration().orientation;
		return (orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	/**
	 * 相机是否准备好
	 * @return
	 */
	public boolean isReady() {
		return cameraReady;
	}

	
	/**
	 * 实现TextureView接口方法 当TextureView可用时回调
	 */
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Returns early when the camera is absent, as after stop or a failed open. Otherwise it
		// binds the texture, runs sizing and preview start, reattaches any stored one-shot preview
		// callback and starts a focus pass.
		try {
			cameraReady = false;
			if (mCamera != null) {
				mCamera.setPreviewTexture(surface);
			}
			else {
				return;
			}
			doSurfaceReady(width, height);
			if (previewCallback != null) {
				mCamera.setOneShotPreviewCallback(previewCallback);
			}
			autoFocus();
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't set preview texture", e);
		}
	}

	/**
	 * 实现TextureView接口方法  TextureView销毁时回调
	 */
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Releases the camera; returning true lets the TextureView release the SurfaceTexture
		// itself. A later texture then finds mCamera null and onSurfaceTextureAvailable returns
		// early.
		stop();
		return true;
	}

	/**
	 * 实现TextureView接口方法  TextureView尺寸发生变化时回调
	 */
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	/**
	 * 实现TextureView接口方法  TextureView更新时回调
	 */
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * 实现自定义焦点设置
	 * MotionEvent.ACTION_DOWN 时执行焦点设置
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event sets the custom-focus flag, but only ACTION_DOWN starts a focus pass;
		// returning true consumes the whole gesture.
		customFocus = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			autoFocus();
		}
		return true;
	}

	/**
	 * The requested state is always stored, but it is applied only to a live camera whose id is
	 * not 1. Torch mode keeps the light on continuously rather than firing with the capture.
	 */
	public void setFlash(boolean isOpenFlash) {
		flash = isOpenFlash;

		if (mCamera != null && mCameraId != 1) {
			Camera.Parameters parameters = mCamera.getParameters();

			if (isOpenFlash) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			} else {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}

			mCamera.setParameters(parameters);
		}

	}

	/**
	 * 设置预览界面准备就绪监听器
	 *
	 * @param callback
	 *            the callback to set
	 */
	public void setOnPreviewReady(
			PreviewReadyCallback callback) {
		mPreviewReadyCallback = callback;
	}

	/**
	 * Unlike setOneShotPreviewCallback, this callback is not stored, so it only reaches a camera
	 * that already exists.
	 */
	public void setPreviewCallback(Camera.PreviewCallback callback) {
		if(mCamera != null) {
			mCamera.setPreviewCallback(callback);	
		}
	}

	/**
	 * 设置预览界面ID
	 * @param previewId - the previewId to set
	 */
	public void setPreviewId(int previewId) {

		// keep track of the preview id that's being used
		mPreviewId = previewId;
		// Also becomes this view's id, so the view can be found through findViewById.
		setId(mPreviewId);

	}

	/**
	 * Releases the camera for good; the preview callback is cleared before release. Afterwards
	 * isDestroied returns true.
	 */
	public void stop() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
			cameraReady = false;
		}
	}
	
	/**
	 * Only halts frames and keeps the camera open, unlike stop; previewStopped records this.
	 */
	public void stopPreview() {
		if (mCamera != null) {
			mCamera.stopPreview();
			previewStopped = true;
		}
	}

	/**
	 * Captures straight away through the shared camera, without a focus pass first.
	 */
	public void takePicture(boolean shutter, Camera.PictureCallback picCallback) {
		takePicture(mCamera, shutter, picCallback);
	}

	/**
	 * Stored as well as set, so a callback requested before the texture is ready is applied by
	 * onSurfaceTextureAvailable.
	 */
	public void setOneShotPreviewCallback(Camera.PreviewCallback previewCallback) {
		this.previewCallback = previewCallback;
		if(mCamera != null) {
			mCamera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public static interface PreviewReadyCallback {
		public abstract void onPreviewReady();
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			mCamera.cancelAutoFocus();
		}
	}

}
