/*
 * Registers two created activities under names in ActivitysManager and checks that
 * finishAllActivity marks each one finishing.
 */
package com.talsanor.fz.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class ActivitysManagerTest {

	@Test
	public void finishAllActivityClosesEveryRegisteredScreen() {
		// create() alone is enough, since isFinishing turns true once finish is called at any
		// lifecycle state.
		Activity login = Robolectric.buildActivity(Activity.class).create().get();
		Activity register = Robolectric.buildActivity(Activity.class).create().get();
		ActivitysManager.Add("PhoneLoginActivity", login);
		ActivitysManager.Add("PhoneRegisterActivity", register);

		ActivitysManager.finishAllActivity();

		assertTrue(login.isFinishing());
		assertTrue(register.isFinishing());
	}
}
