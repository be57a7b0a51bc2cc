package cn.quaralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import cn.quaralin.activity.FirstUseActivity;
import cn.quaralin.activity.HelpActivity;
import cn.quaralin.activity.MyGoodsListActivity;
import cn.quaralin.activity.R;
import cn.quaralin.activity.SharedUserGoodsActivity;
import cn.quaralin.activity.TripModifyActivity;
import cn.quaralin.activity.UserTypeListAddActivity;
import cn.quaralin.app.MyApplication;
import cn.quaralin.po.User;
import cn.quaralin.sinaweibo.OAuthConstant;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16 and 18 to 20: ending the trip, the options menu, sharing and leaving the app. */
public class MenuTest extends AppTestCase {

	@Test
	public void endTheTripFromTheBottomMenu() throws Exception {
		newTrip("三亚", "1", "");
		Activity list = start(MyGoodsListActivity.class);
		click(list, R.id.setMenu);
		pickMenu(0);
		assertEquals("Y", queryOne("select is_end from NT_TRIP_MAIN"));
		assertTrue(follow(list) instanceof FirstUseActivity);
	}

	private static final int[] OPTIONS = { R.id.menuGoBack, R.id.tripModify, R.id.typeSet, R.id.helpmark, R.id.endSetting };

	@Test
	public void optionsMenuOpensEachScreenOfTheTripInProgress() throws Exception {
		newTrip("三亚", "1", "");
		app.getSharedPreferences("newTrip", 0).edit().putString("state", "Y").commit();
		Class<?>[] screens = { MyGoodsListActivity.class, TripModifyActivity.class, UserTypeListAddActivity.class,
				HelpActivity.class, FirstUseActivity.class };
		for (int i = 0; i < OPTIONS.length; i++) {
			Activity form = start(FirstUseActivity.class);
			shadowOf(form).clickMenuItem(OPTIONS[i]);
			Activity next = follow(form);
			assertEquals(screens[i], next.getClass());
			assertFalse(next.isFinishing());
		}
		assertEquals("Y", queryOne("select is_end from NT_TRIP_MAIN"));
	}

	@Test
	public void optionsMenuRefusesEveryEntryWithNoTripInProgress() throws Exception {
		Activity form = start(FirstUseActivity.class);
		for (int option : OPTIONS) {
			ShadowToast.reset();
			shadowOf(form).clickMenuItem(option);
			assertEquals(string(R.string.noProcess), toast());
			assertNull(nextIntent(form));
		}
	}

	private void tickShared(Activity screen, int count) {
		List<View> rows = rows(screen, R.id.sharedUserGoodsList);
		for (int i = 0; i < count; i++) {
			click(((android.view.ViewGroup) rows.get(i)).getChildAt(1));
		}
		click(screen, R.id.sharedUserGoods);
	}

	@Test
	public void shareTheChosenGoodsAsOneStatus() throws Exception {
		newTrip("三亚", "1", "");
		tickGoods("身份证", "现金", "手机");
		PrintStream out = System.out;
		ByteArrayOutputStream posted = new ByteArrayOutputStream();
		System.setOut(new PrintStream(posted, true, "UTF-8"));
		try {
			Activity screen = shareWithTrip();
			tickShared(screen, 2);
			for (int i = 0; i < 100 && posted.size() == 0; i++) {
				Thread.sleep(50);
			}
		} finally {
			System.setOut(out);
		}
		assertEquals("我要去旅行了--旅行名称：三亚 我携带的物品： 手机,现金", posted.toString("UTF-8").trim());
	}

	/** The share screen as the bound user reaches it: the stored token made current. */
	private Activity shareWithTrip() throws Exception {
		User user = new User();
		user.setToken("token");
		user.setTolenSecret("secret");
		service.save(user);
		MyApplication.setAccessToken(OAuthConstant.getInstance().checkAccessTokenExists(service.getUser()));
		return start(SharedUserGoodsActivity.class);
	}

	@Test
	public void shareRefusesNothingChosenOrMoreThanSix() throws Exception {
		RuntimeEnvironment.setQualifiers("+h800dp");
		newTrip("三亚", "1", "");
		tickGoods("身份证", "现金", "机票车票", "信用卡/银行卡", "手机", "驾照/行驶证", "家里钥匙");
		Activity screen = shareWithTrip();
		tickShared(screen, 0);
		assertEquals(string(R.string.selectGoods), toast());
		tickShared(screen, 7);
		assertEquals(string(R.string.overSix), toast());
	}

	@Test
	public void backOnAMainListAsksThenCloses() throws Exception {
		newTrip("三亚", "1", "");
		Activity list = start(MyGoodsListActivity.class);
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(string(R.string.exit), shadowOf(dialog()).getMessage());
		assertFalse(list.isFinishing());
		confirm();
		assertTrue(list.isFinishing());
	}
}
