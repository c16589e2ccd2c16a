/*
 * Drives the overloads of CommonService. The six-argument commonInsertSafeData takes a serialized
 * list with a count, an id, a next value and a trailing long, the four-argument one takes only a
 * count and an id, and insert stores a whole object. The reads show that a later write for the
 * same type and id replaces the earlier one, and that a second service instance sees the same
 * rows. They also show that the no-argument commonDeleteData clears all three types used here.
 */
package com.talsanor.fz.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.vo.user63.UserInfo63;

@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {

	@Test
	public void keepsOneValuePerTypeAndIdWithItsCountAndNextAndForgetsAllOnDelete() {
		CommonService service = new CommonService(RuntimeEnvironment.getApplication());
		// Argument order is type, serialized bytes, count, id, next, then a long that no assertion
		// checks.
		service.commonInsertSafeData(6, SerializeUtil.serializeObject(new ArrayList<String>(Arrays.asList("a"))), 5, 9L, 1, 1L);
		service.commonInsertSafeData(6, SerializeUtil.serializeObject(new ArrayList<String>(Arrays.asList("b"))), 7, 9L, 0, 2L);
		service.commonInsertSafeData(6, SerializeUtil.serializeObject(new ArrayList<String>(Arrays.asList("other"))), 3, 10L, 1, 3L);
		// The shorter overload stores type 42 with count 4 and id 0, and no next value.
		service.commonInsertSafeData(42, SerializeUtil.serializeObject(new ArrayList<String>()), 4, 0L);
		UserInfo63 user = new UserInfo63();
		user.setNickName("me");
		service.insert(30, user);

		// the second write for type 6 and id 9 replaced the first
		assertEquals(Arrays.asList("b"), new CommonService(RuntimeEnvironment.getApplication()).commonGetData(6, 9L));
		// getCount and getNext read 7 and 0 from the replacing write, not 5 and 1 from the first.
		assertEquals(7, service.getCount(6, 9L));
		assertEquals(0, service.getNext(6, 9L));
		assertEquals(Arrays.asList("other"), service.commonGetData(6, 10L));
		assertEquals(1, service.getNext(6, 10L));
		// getCount with only the type finds the count 4 stored through the shorter overload.
		assertEquals(4, service.getCount(42));
		assertEquals("me", ((UserInfo63) service.commonGetObjectData(30)).getNickName());

		service.commonDeleteData();
		assertNull(service.commonGetData(6, 9L));
		assertNull(service.commonGetObjectData(30));
		// After the delete a missing count reads as 0 rather than failing, while the list and
		// object reads give null.
		assertEquals(0, service.getCount(42));
	}
}
