/*
 * Checks that DataItem builds its SD path by prefixing /sdcard/debloated to the given path. It
 * also checks that FixStatus sets status from which of its two folders exist on disk, stepping
 * through three folder layouts in turn.
 */
package com.galneno.s4lollipopdebloater;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataItemTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void statusFollowsWhereTheFolderIs() throws Exception {
		DataItem item = new DataItem("/system/app/Foo", "Foo", "a system app");
		assertEquals("/sdcard/debloated/system/app/Foo", item.sd_path);

		// Only the SD folder is created at first. The local path names a folder that does not
		// exist yet.
		File local = new File(tmp.getRoot(), "local");
		File sd = tmp.newFolder("sd");
		item.local_path = local.getPath();
		item.sd_path = sd.getPath();
		item.FixStatus();
		// With only the SD folder present, the status is 2.
		assertEquals(2, item.status);

		assertTrue(local.mkdir());
		item.FixStatus();
		// With both folders present, the status is 1.
		assertEquals(1, item.status);

		assertTrue(local.delete() && sd.delete());
		item.FixStatus();
		// With neither folder present, the status is 0.
		assertEquals(0, item.status);
	}
}
