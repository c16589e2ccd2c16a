// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served): share() reports complete to the listener, like the SDK, after the call returns.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Only logs and posts onComplete; the SDK shares and may report onError or onCancel instead.
	 */
	public void share(final ShareParams sp) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("ShareSDK", name + " share: type " + sp.shareType + ", " + sp.title + ", " + sp.text + ", " + sp.imagePath);
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	public static class ShareParams {
		String title, text, imagePath;
		int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Ignored, as are setImageUrl, setImageData and setUrl, unlike the SDK.
		 */
		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setUrl(String url) {
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
