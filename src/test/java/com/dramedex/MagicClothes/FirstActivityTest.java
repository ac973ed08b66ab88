/*
 * Robolectric tests of the loading screen. The first test finds the launcher activity through the
 * manifest's launch intent instead of naming a class. It runs that activity through setup and
 * checks the label, the bar at 100 and the "100%" text. It also checks that the loader finished
 * itself and started MagicClothes. The second test destroys the loader right after create and
 * checks that it never reached 100 and started nothing.
 */
package com.dramedex.MagicClothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: the manifest's launcher loads and opens the dress-up screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Test
	public void launcherLoadsToHundredAndShowsMagicClothes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Class.forName on the launch intent's component ties the test to whatever the manifest
		// declares as launcher. asSubclass fails at once if that class is not an Activity.
		Activity first = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();

		assertEquals("请稍候！加载中.", ((TextView) first.findViewById(R.id.textView)).getText().toString());
		assertEquals(100, ((ProgressBar) first.findViewById(R.id.progressBar)).getProgress());
		assertEquals("100%", ((TextView) first.findViewById(R.id.progressView)).getText().toString());
		assertTrue(first.isFinishing());

		// The next started activity is the intent the loader sent when it finished.
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(MagicClothes.class.getName(), next.getComponent().getClassName());
		// MagicClothes is built from that exact intent, so any extras the loader put on it reach
		// the screen as they would in the app.
		ActivityController<MagicClothes> shown = Robolectric.buildActivity(MagicClothes.class, next).setup();
		assertTrue(shown.get().findViewById(R.id.person).isShown());
		// Destroying the screen stops the blink thread that MagicClothes runs, so the thread does
		// not outlive the test.
		shown.destroy();
	}

	@Test
	public void leavingBeforeHundredOpensNothing() {
		ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).create();
		first.destroy();
		// The activity only went through create before destroy. Draining the looper now runs any
		// progress step still queued, and the checks expect none to reach 100 or start an
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ProgressBar) first.get().findViewById(R.id.progressBar)).getProgress() < 100);
		assertEquals(null, shadowOf(first.get()).getNextStartedActivity());
	}
}
