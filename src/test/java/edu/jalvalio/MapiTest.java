/*
 * Tests Mapi in Robolectric against a plain Activity. One test checks the request intent and
 * request code Mapi starts when a package named edu.jalvalio is installed. Another checks the
 * alert Mapi shows when that package is missing. A third checks how Mapi turns a RESPONSE extra
 * into its result. JUnit creates a new instance for each test, so every test gets its own activity
 * and mapi.
 */
package edu.jalvalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MapiTest {
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * The activity both supplies the intent Mapi reads and is where Mapi starts MCAU or shows its
	 * dialog, so the tests inspect it through shadowOf.
	 */
	private Mapi mapi = new Mapi(activity.getIntent(), activity);

	@Test
	public void authorizeStartsMcauForResult() {
		PackageInfo mcau = new PackageInfo();
		mcau.packageName = "edu.jalvalio";
		shadowOf(activity.getPackageManager()).installPackage(mcau);
		// OFFLINE_MODE must reach MCAU as a false MODE extra; the default of true in the assertion
		// below makes a missing extra fail.
		mapi.authorize(Mapi.OFFLINE_MODE);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Intent request = started.intent;
		assertEquals(20140, started.requestCode);
		assertEquals("edu.jalvalio.MainActivity", request.getComponent().getClassName());
		assertEquals("android.app.Activity", request.getStringExtra("MY_CLASS_NAME"));
		assertEquals(activity.getPackageName(), request.getStringExtra("MY_PACKAGE_NAME"));
		assertEquals("YOUR_APP_ID", request.getStringExtra("MY_APP_ID"));
		assertFalse(request.getBooleanExtra("MODE", true));
	}

	@Test
	public void authorizeWithoutMcauShowsDialog() {
		// No package is installed in this test, so authorize must fall back to the dialog and
		// start nothing.
		mapi.authorize(Mapi.ONLINE_MODE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("MCAU尚未安裝。", shadowOf(dialog).getMessage().toString());
		assertEquals("確定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Wraps a raw string the way MCAU's result intent carries it and compares Mapi's result
	 * through toString, so maps are checked as text.
	 */
	private String result(String response) {
		return mapi.getAuthorizationResult(new Intent().putExtra("RESPONSE", response)).toString();
	}

	@Test
	public void authorizationResultNeedsSuccessStatus() {
		assertEquals("{STATUS=50701000, ID=7}", result("{\"STATUS\":\"50701000\",\"ID\":7}"));
		// ShadowLog holds everything written to android.util.Log during the test, so this asserts
		// the accepted status value was never logged.
		assertFalse(ShadowLog.getLogs().toString().contains("50701000"));
		// Any other status, or text that is not JSON, yields an empty result rather than an
		// exception.
		assertEquals("{}", result("{\"STATUS\":\"1\",\"ID\":7}"));
		assertEquals("{}", result("no json"));
	}
}
