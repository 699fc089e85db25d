/*
 * Runs one authorization round trip inside Robolectric. It installs a package named edu.jalvalio
 * so Mapi finds MCAU, then lets Mapi start its request. It then launches MainActivity with that
 * request intent and prints what Mapi parses from the result.
 */
package edu.jalvalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The example: an app asks the MCAU stand-in for authorization through Mapi and prints its answer. */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo mcau = new PackageInfo();
		mcau.packageName = "edu.jalvalio";
		// Without this package, authorize shows a dialog instead of starting an activity, and
		// getNextStartedActivity would return null.
		shadowOf(activity.getPackageManager()).installPackage(mcau);
		Mapi mapi = new Mapi(activity.getIntent(), activity);
		mapi.authorize(Mapi.ONLINE_MODE);
		Intent request = shadowOf(activity).getNextStartedActivity();
		// Setting up MainActivity runs its onCreate, which sets the result at once, so the result
		// intent is ready right after setup.
		Activity answer = Robolectric.buildActivity(MainActivity.class, request).setup().get();
		System.out.println(mapi.getAuthorizationResult(shadowOf(answer).getResultIntent()));
	}
}
