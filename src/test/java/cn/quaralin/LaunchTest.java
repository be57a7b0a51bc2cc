/*
 * Exercises the app's launch the way the launcher does it. The intent for the package is resolved
 * through the package manager, and the activity it names is started. If that activity finishes at
 * once, the test follows on to the screen it hands over to, then prints that screen's class, title
 * and visible texts. The test checks that the first screen changes with the help screen's
 * nodisplay tick and with a trip in progress.
 */
package cn.quaralin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quaralin.activity.FirstUseActivity;
import cn.quaralin.activity.HelpActivity;
import cn.quaralin.activity.R;
import cn.quaralin.activity.UserGoodsAllListActivity;

import org.junit.Test;

/**
 * The launch, and the README's start command: launches what the manifest marks MAIN/LAUNCHER and
 * prints the screen it shows.
 */
public class LaunchTest extends AppTestCase {

	private Activity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the resolved intent's component, so the manifest decides which
		// activity starts.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = start(screen, intent);
		// A launch activity that finishes immediately has redirected, so the screen shown is the
		// one it opened.
		if (shown.isFinishing()) {
			shown = follow(shown);
		}
		print(shown);
		return shown;
	}

	private void print(Activity shown) {
		System.out.println("== " + shown.getClass().getSimpleName() + ": " + shown.getTitle());
		print(shown.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk of the view tree that prints only visible TextViews with non-empty text.
	 */
	private void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE
				&& ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
	}

	@Test
	public void launcherShowsHelpUntilNodisplayIsTicked() throws Exception {
		Activity first = launch();
		assertTrue(first instanceof HelpActivity);

		click(first, R.id.nodisplay);
		// Once nodisplay is ticked and no trip exists, launching goes to the new-trip form.
		assertTrue(launch() instanceof FirstUseActivity);

		newTrip("三亚", "1", "1");
		assertTrue(launch() instanceof UserGoodsAllListActivity);
	}
}
