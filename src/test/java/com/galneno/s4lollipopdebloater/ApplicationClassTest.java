/*
 * Robolectric tests for the application class started from the manifest. The first test checks
 * that the running application is that class, that it publishes itself through a static context,
 * and that it exposes its version strings. The second test triggers a configuration change and
 * checks the static pixel, screen and text-height fields of Functions that the change fills.
 */
package com.galneno.s4lollipopdebloater;

import static org.junit.Assert.*;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplicationClassTest {

	@Test
	public void startsFromTheManifestWithItsVersion() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
		assertSame(RuntimeEnvironment.getApplication(), ApplicationClass.context);
		assertEquals("1.0", ApplicationClass.APP_VERSION_CODE);
		assertEquals("1", ApplicationClass.APP_VERSION_INT);
	}

	@Test
	public void configurationChangeFillsSizesAndTextHeights() {
		Functions.TEXT_SIZE_LARGE = 0F;  // text sizes are computed once per process
		Functions.TEXT_HEIGHT_LARGE = 0F;
		// Only the application's own handler is called here, so every value asserted below comes
		// from this one call.
		RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
		assertTrue(Functions.isInitialized());
		float density = ApplicationClass.context.getResources().getDisplayMetrics().density;
		// The dip values are truncated casts. At density 1.5, for example, 10 dips gives 15 and 35
		// dips gives 52 from 52.5.
		assertEquals((int) (10 * density), Functions.DIPS_10);
		assertEquals((int) (35 * density), Functions.DIPS_35);
		assertTrue(Functions.screenWidth > 0 && Functions.screenHeight > 0);
		// The min and max fields are compared rather than width and height, so the check holds in
		// either orientation.
		assertEquals(Math.min(Functions.screenWidth, Functions.screenHeight), Functions.screenMinDimension);
		assertEquals(Math.max(Functions.screenWidth, Functions.screenHeight), Functions.screenMaxDimension);
		assertTrue(Functions.TEXT_SIZE_SMALL < Functions.TEXT_SIZE_MEDIUM && Functions.TEXT_SIZE_MEDIUM < Functions.TEXT_SIZE_LARGE);
		assertTrue(Functions.TEXT_HEIGHT_SMALL > 0);
		assertTrue(Functions.TEXT_HEIGHT_SMALL < Functions.TEXT_HEIGHT_MEDIUM);
		assertTrue(Functions.TEXT_HEIGHT_MEDIUM < Functions.TEXT_HEIGHT_LARGE);
	}
}
