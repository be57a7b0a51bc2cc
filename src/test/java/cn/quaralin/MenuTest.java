/*
 * Tests of the menus and sharing, each started with or without a trip in progress. The options
 * menu opens one screen per entry when a trip is running, and refuses every entry with a noProcess
 * toast otherwise. Sharing posts a single status built from the chosen goods on a background
 * thread named handler_thread. The test captures standard output, where the Weibo client's
 * updateStatus prints the status, and waits for that thread to end. Back on a main list asks
 * before closing.
 */
package cn.quaralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.quaralin.activity.FirstUseActivity;
import cn.quaralin.activity.HelpActivity;
import cn.quaralin.activity.MyGoodsListActivity;
import cn.quaralin.activity.NewTripByOldActivity;
import cn.quaralin.activity.R;
import cn.quaralin.activity.SharedUserGoodsActivity;
import cn.quaralin.activity.TripModifyActivity;
import cn.quaralin.activity.UserGoodsAllListActivity;
import cn.quaralin.activity.UserTypeListActivity;
import cn.quaralin.activity.UserTypeListAddActivity;
import cn.quaralin.app.MyApplication;
import cn.quaralin.po.User;
import cn.quaralin.sinaweibo.OAuthConstant;

import weibo4andriod.http.AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Ending the trip, the options menu, sharing and leaving the app. */
public class MenuTest extends AppTestCase {

	@Test
	public void endTheTripFromTheBottomMenu() throws Exception {
		newTrip("三亚", "1", "");
		Activity list = start(MyGoodsListActivity.class);
		click(list, R.id.setMenu);
		pickMenu(0);
		// Bottom-menu entry 0 marks the trip ended and returns to the new-trip form.
		assertEquals("Y", queryOne("select is_end from NT_TRIP_MAIN"));
		assertTrue(follow(list) instanceof FirstUseActivity);
	}

	/**
	 * Option menu item ids, matched index by index with the expected screens in the test below.
	 */
	private static final int[] OPTIONS = { R.id.menuGoBack, R.id.tripModify, R.id.typeSet, R.id.helpmark, R.id.endSetting };

	@Test
	public void optionsMenuOpensEachScreenOfTheTripInProgress() throws Exception {
		newTrip("三亚", "1", "");
		// Sets the same preference the help screen's nodisplay tick stores.
		app.getSharedPreferences("newTrip", 0).edit().putString("state", "Y").commit();
		Class<?>[] screens = { MyGoodsListActivity.class, TripModifyActivity.class, UserTypeListAddActivity.class,
				HelpActivity.class, FirstUseActivity.class };
		for (int i = 0; i < OPTIONS.length; i++) {
			Activity form = start(FirstUseActivity.class);
			shadowOf(form).clickMenuItem(OPTIONS[i]);
			Activity next = follow(form);
			assertEquals(screens[i], next.getClass());
			// Each opened screen must stay open rather than redirecting onward.
			assertFalse(next.isFinishing());
		}
		// endSetting comes last, so the earlier entries all ran with the trip still in progress.
		// It is that entry that leaves the trip ended.
		assertEquals("Y", queryOne("select is_end from NT_TRIP_MAIN"));
	}

	@Test
	public void optionsMenuRefusesEveryEntryWithNoTripInProgress() throws Exception {
		Activity form = start(FirstUseActivity.class);
		for (int option : OPTIONS) {
			// Clears earlier toasts so each check sees only the toast from this click.
			ShadowToast.reset();
			shadowOf(form).clickMenuItem(option);
			assertEquals(string(R.string.noProcess), toast());
			assertNull(nextIntent(form));
		}
	}

	private void tickShared(Activity screen, int count) {
		List<View> rows = rows(screen, R.id.sharedUserGoodsList);
		for (int i = 0; i < count; i++) {
			// Child 1 of a share row is its tick control. The first count rows are ticked before
			// the share button is pressed.
			click(((android.view.ViewGroup) rows.get(i)).getChildAt(1));
		}
		click(screen, R.id.sharedUserGoods);
	}

	/**
	 * Reports whether the background send thread, named handler_thread, is still running.
	 */
	private boolean sendThreadAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("handler_thread") && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void shareTheChosenGoodsAsOneStatus() throws Exception {
		newTrip("三亚", "1", "");
		exec("update NT_GOODS_USER set is_check='Y'");
		PrintStream out = System.out;
		ByteArrayOutputStream posted = new ByteArrayOutputStream();
		// Standard output is captured as UTF-8 to read the printed status, and it is restored in
		// the finally block even if a step fails.
		System.setOut(new PrintStream(posted, true, "UTF-8"));
		List<String> names;
		try {
			Activity screen = shareWithTrip();
			names = rowTexts(screen, R.id.sharedUserGoodsList, R.id.sharedText);
			List<View> rows = rows(screen, R.id.sharedUserGoodsList);
			click(((android.view.ViewGroup) rows.get(0)).getChildAt(1));
			click(((android.view.ViewGroup) rows.get(1)).getChildAt(1));
			// the chosen rows scrolled out of view before sharing
			ListView list = (ListView) screen.findViewById(R.id.sharedUserGoodsList);
			// Scrolling to the end takes the two ticked rows off screen, so the share must use
			// stored ticks rather than the visible rows.
			list.setSelection(list.getCount() - 1);
			idle();
			click(screen, R.id.sharedUserGoods);
			// Polls up to 100 times at 50 ms, about five seconds, until something is printed and
			// the send thread has ended.
			for (int i = 0; i < 100 && (posted.size() == 0 || sendThreadAlive()); i++) {
				Thread.sleep(50);
			}
		} finally {
			System.setOut(out);
		}
		// The status is the fixed prefix, the trip title, then the two chosen names joined by a
		// comma in row order.
		assertEquals("我要去旅行了--旅行名称：三亚 我携带的物品： " + names.get(0) + "," + names.get(1),
				posted.toString("UTF-8").trim());
		assertFalse(sendThreadAlive());
	}

	@Test
	public void aFailedPostIsNotReportedAsPosted() throws Exception {
		newTrip("三亚", "1", "");
		tickGoods("身份证");
		// A token pair with null parts makes updateStatus throw, so the post fails.
		MyApplication.setAccessToken(new AccessToken(null, null));
		Activity screen = start(SharedUserGoodsActivity.class);
		ShadowToast.reset();
		tickShared(screen, 1);
		// The failure toast comes from the background send, so the test polls for it for up to
		// about five seconds.
		for (int i = 0; i < 100 && toast() == null; i++) {
			Thread.sleep(50);
		}
		assertEquals("发布失败！", toast());
	}

	/** The share screen as the bound user reaches it: the stored token made current. */
	private Activity shareWithTrip() throws Exception {
		// Saves a user with a token pair, then makes the access token derived from that stored
		// user current before opening the share screen.
		User user = new User();
		user.setToken("token");
		user.setTokenSecret("secret");
		service.save(user);
		MyApplication.setAccessToken(OAuthConstant.getInstance().checkAccessTokenExists(service.getUser()));
		return start(SharedUserGoodsActivity.class);
	}

	@Test
	public void shareRefusesNothingChosenOrMoreThanSix() throws Exception {
		// A tall 800dp screen so all seven goods are on screen and can be ticked.
		RuntimeEnvironment.setQualifiers("+h800dp");
		newTrip("三亚", "1", "");
		tickGoods("身份证", "现金", "机票车票", "信用卡/银行卡", "手机", "驾照/行驶证", "家里钥匙");
		Activity screen = shareWithTrip();
		tickShared(screen, 0);
		assertEquals(string(R.string.selectGoods), toast());
		// The first call ticked nothing, so this call ticks seven rows afresh, one more than the
		// six allowed.
		tickShared(screen, 7);
		assertEquals(string(R.string.overSix), toast());
	}

	@Test
	public void backOnAMainListAsksThenCloses() throws Exception {
		newTrip("三亚", "1", "");
		Class<?>[] screens = { FirstUseActivity.class, NewTripByOldActivity.class, UserGoodsAllListActivity.class,
				MyGoodsListActivity.class, UserTypeListActivity.class };
		for (Class<?> screen : screens) {
			Activity list = start(screen.asSubclass(Activity.class));
			// a whole press: the key goes down and up again
			list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// Lets the exit dialog be shown before it is read.
			idle();
			assertEquals(string(R.string.exit), shadowOf(dialog()).getMessage());
			// The screen name labels the failure if a screen closes without asking.
			assertFalse(screen.getSimpleName(), list.isFinishing());
			confirm();
			assertTrue(list.isFinishing());
		}
	}
}
