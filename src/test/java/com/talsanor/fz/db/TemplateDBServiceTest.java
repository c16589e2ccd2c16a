/*
 * Checks that TemplateDBService, on Robolectric's application context, keys stored string lists by
 * type and id together. A second insert for the same pair replaces the first, and deleting one
 * pair leaves other types alone. It then checks that calling TemplateDB.endTransaction twice after
 * one beginTransaction throws nothing and leaves no transaction open.
 */
package com.talsanor.fz.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.talsanor.fz.db.service.TemplateDBService;

@RunWith(RobolectricTestRunner.class)
public class TemplateDBServiceTest {

	@Test
	public void givesBackWhatWasStoredForATypeAndForgetsWhatWasDeleted() {
		TemplateDBService service = new TemplateDBService(RuntimeEnvironment.getApplication());
		// Types 3 and 4 share id 7, so the reads below show that the id alone does not pick a row.
		service.insert(3, 7L, new ArrayList<String>(Arrays.asList("a", "b")));
		service.insert(3, 7L, new ArrayList<String>(Arrays.asList("c")));
		service.insert(4, 7L, new ArrayList<String>(Arrays.asList("other")));

		// insert keeps one row for a type and id: the newest
		assertEquals(Arrays.asList(Arrays.asList("c")), service.commonGetData(3, 7L));
		// commonGetDataByType returns the stored list itself, while commonGetData wraps each
		// matching row in an outer list.
		assertEquals(Arrays.asList("other"), service.commonGetDataByType(4));

		service.commonDeleteData(3, 7L);
		assertTrue(service.commonGetData(3, 7L).isEmpty());
		// With no row left for type 3, the by-type read gives null, whereas commonGetData gave an
		// empty list.
		assertNull(service.commonGetDataByType(3));
		assertEquals(Arrays.asList("other"), service.commonGetDataByType(4));

		// a batch runs in one transaction, which ends once
		TemplateDB batch = new TemplateDB(RuntimeEnvironment.getApplication());
		batch.beginTransaction();
		assertTrue(batch.getWritableDatabase().inTransaction());
		batch.endTransaction();
		// This end has no matching begin, and the test needs it to pass quietly.
		batch.endTransaction();
		assertFalse(batch.getWritableDatabase().inTransaction());
	}
}
