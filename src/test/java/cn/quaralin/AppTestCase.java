/*
 * Base class for Robolectric tests that drive the app's real activities. Before each test it
 * resets the static trip state in MyApplication and builds a SubjectService on the test
 * application. Helpers start screens, follow the intent a screen started, click, type, read toasts
 * and dialogs, walk list rows, and read or write the SQLite database directly through
 * DatabaseHelper. Each simulated user action ends with idle, so work posted to the main looper
 * runs before the test checks its results.
 */
package cn.quaralin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.quaralin.app.MyApplication;
import cn.quaralin.db.DatabaseHelper;
import cn.quaralin.po.TripMain;
import cn.quaralin.service.SubjectService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens the way a user does, and reads what they show and store. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Application app;
	protected SubjectService service;

	@Before
	public void resetProcessState() {
		app = RuntimeEnvironment.getApplication();
		service = new SubjectService(app);
		// These statics outlive a single test in the same process, so without this reset one
		// test's trip would carry into the next.
		MyApplication.tripId = null;
		MyApplication.tripTitle = null;
		MyApplication.CURRENTORDER = "good_star";
		MyApplication.setAccessToken(null);
	}

	/** A trip in progress, saved as the new-trip form saves it. */
	protected int newTrip(String title, String subjects, String destinations) throws Exception {
		TripMain trip = new TripMain();
		trip.setTripTitle(title);
		trip.setSubjectType(subjects);
		trip.setDestinationId(destinations);
		// The returned id becomes the trip in progress, which the screens read from
		// MyApplication.tripId.
		MyApplication.tripId = service.saveNewTrip(trip);
		MyApplication.tripTitle = title;
		return MyApplication.tripId;
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app, screen));
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through its creation lifecycle; idle then runs whatever it
		// posted.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the screen that the given one started last, with the intent it was given. */
	protected Activity follow(Activity from) throws Exception {
		// Reading the next started intent removes it from the shadow's queue, so calling
		// nextIntent or nextScreen first makes follow see the following intent or none.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		// The target class is loaded by the name in the intent's component, so any explicit intent
		// can be followed.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return start(screen, next);
	}

	protected Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	protected String nextScreen(Activity from) {
		Intent next = nextIntent(from);
		// The short class name keeps a leading dot for classes in the app package, e.g.
		// ".UserGoodsAllListActivity" becomes "UserGoodsAllListActivity".
		return next == null ? null : next.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(Activity activity, int viewId) {
		click(activity.findViewById(viewId));
	}

	protected void click(View view) {
		// performClick runs the listener at once; idle then runs anything it posted, such as
		// dialogs or finishing.
		view.performClick();
		idle();
	}

	/**
	 * Sets the text directly, with no key events, which is enough for screens that read getText on
	 * save.
	 */
	protected void type(Activity activity, int viewId, String text) {
		((TextView) activity.findViewById(viewId)).setText(text);
	}

	protected String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String string(int id) {
		return app.getString(id);
	}

	/** Picks an entry of the bottom grid menu that is showing. */
	protected void pickMenu(int position) {
		// Expects the latest dialog to contain a GridView with id gridview; the click passes no
		// view, only the position and id.
		GridView grid = (GridView) dialog().findViewById(cn.quaralin.activity.R.id.gridview);
		grid.performItemClick(null, position, position);
		idle();
	}

	protected AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected void confirm() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The rows a list shows, laid out as the user sees them. */
	protected List<View> rows(Activity activity, int listId) {
		// Only the child views the list has laid out are returned, so these are the rows on screen
		// and not every adapter item.
		ViewGroup list = (ViewGroup) activity.findViewById(listId);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	protected List<String> rowTexts(Activity activity, int listId, int textId) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(activity, listId)) {
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	protected void tick(View row, int checkBoxId) {
		click(row.findViewById(checkBoxId));
	}

	protected void clickRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// The child at the given index stands for that adapter position, which holds only while
		// the list is not scrolled.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	/** The values of the first column, one per row. */
	protected List<String> query(String sql, String... args) {
		// Each call opens and closes its own database handle and returns column 0 of every row as
		// a string.
		SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return values;
	}

	protected void exec(String sql, Object... args) {
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		db.execSQL(sql, args);
		db.close();
	}

	/** Ticks goods of the trip in progress by name, as the all-goods list stores a tick. */
	protected void tickGoods(String... names) {
		for (String name : names) {
			// A name with no matching good updates no rows and raises no error.
			exec("update NT_GOODS_USER set is_check='Y' where trip_id=? and good_name=?", MyApplication.tripId, name);
		}
	}

	protected String queryOne(String sql, String... args) {
		List<String> values = query(sql, args);
		// Returns null when the query yields no rows, so tests can assert that nothing was found.
		return values.isEmpty() ? null : values.get(0);
	}
}
