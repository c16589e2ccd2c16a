package com.talsanor.fz;

import android.app.Activity;
import android.content.Context;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets MainActivity (an ActivityGroup) host its pages under Robolectric, as a device does: the
 * hosted pages see their host through getParent(), and LocalActivityManager can start them. And
 * lets the camera and crop Intents carry their file:// output, as a device does for the app's
 * target SDK (Robolectric's media store can't scan the file).
 */
public class HostShadows {

	@Implements(Activity.class)
	public static class HostedActivity extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		public Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SandboxAuthority {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Implements(MediaStore.class)
	public static class MediaScanner {
		@Implementation
		public static Uri scanFile(ContentResolver resolver, File file) {
			return Uri.fromFile(file);
		}
	}
}
