/*
 * Tests of the help screen and of creating, renaming and copying trips. A new trip stores its
 * chosen subjects and destinations as comma-separated ids in NT_TRIP_MAIN. It copies the user
 * categories into NT_TYPE_USER and the matching seed goods from NT_GOODS_SYS into NT_GOODS_USER,
 * all unticked. Only one trip may be in progress at a time, so tests call service.endTrip() before
 * starting another. Copying an ended trip makes a new trip in progress with the same categories
 * and goods, and leaves the old rows untouched.
 */
package cn.quaralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaralin.activity.FirstUseActivity;
import cn.quaralin.activity.HelpActivity;
import cn.quaralin.activity.ListOldTripActivity;
import cn.quaralin.activity.NewTripByOldActivity;
import cn.quaralin.activity.R;
import cn.quaralin.activity.TripModifyActivity;
import cn.quaralin.activity.UserGoodsAllListActivity;
import cn.quaralin.app.MyApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The help screen, new trips, renaming a trip and old trips. */
public class TripTest extends AppTestCase {

	/**
	 * Counts the seed goods whose subject_id contains either of two subject ids, or whose
	 * non-empty destination contains either of two destination ids, matching by substring with
	 * instr. The arguments are subject, subject, destination, destination.
	 */
	private static final String SEED_GOODS_OF =
			"select count(*) from NT_GOODS_SYS where instr(subject_id,?)>0 or instr(subject_id,?)>0"
			+ " or (destination<>'' and (instr(destination,?)>0 or instr(destination,?)>0))";

	@Test
	public void helpDrawsIconsStoresNodisplayAndJumpsToTheNewTripForm() throws Exception {
		Activity help = start(HelpActivity.class);
		Spanned text = (Spanned) ((TextView) help.findViewById(R.id.content12)).getText();
		// The help text must hold two image spans, one per drawn icon.
		assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);

		click(help, R.id.nodisplay);
		// "N" is the fallback when the preference is absent, so only a stored Y passes.
		assertEquals("Y", app.getSharedPreferences("newTrip", 0).getString("state", "N"));

		click(help, R.id.jump);
		assertEquals("FirstUseActivity", nextScreen(help));
	}

	/** Ticks the subject rows at the given positions of the form's list. */
	private void tickSubjects(Activity form, int... positions) {
		List<View> rows = rows(form, R.id.subjectList);
		for (int position : positions) {
			// Child 1 of a subject row is its tick control.
			click(((android.view.ViewGroup) rows.get(position)).getChildAt(1));
		}
	}

	@Test
	public void newTripCopiesCategoriesAndTheGoodsOfItsSubjectsAndDestinations() throws Exception {
		Activity form = start(FirstUseActivity.class);
		type(form, R.id.tripTitle, "西藏");
		tickSubjects(form, 0, 1);
		click(form, R.id.seaCheckBox);
		click(form, R.id.overseasCheckBox);
		click(form, R.id.newTripBtn);

		String id = queryOne("select id from NT_TRIP_MAIN where trip_title='西藏' and subject_type='1,2'"
				+ " and destination_id='1,3' and is_end='N'");
		assertEquals(id, String.valueOf(MyApplication.tripId));
		// Every new trip gets 23 user categories.
		assertEquals("23", queryOne("select count(*) from NT_TYPE_USER where trip_id=?", id));
		// The goods copied equal the seed goods matching subjects 1 or 2 or destinations 1 or 3,
		// and none of them is ticked.
		assertEquals(queryOne(SEED_GOODS_OF, "1", "2", "1", "3"),
				queryOne("select count(*) from NT_GOODS_USER where trip_id=? and is_check='N'", id));
		Activity list = follow(form);
		assertTrue(list instanceof UserGoodsAllListActivity);
		assertEquals("西藏", text(list, R.id.trip_title_goodlist));
	}

	@Test
	public void newTripKeepsASubjectTickedOutOfView() throws Exception {
		// A short 300dp screen makes the subject list scroll, so the ticked row can leave the
		// view.
		RuntimeEnvironment.setQualifiers("+h300dp");
		Activity form = start(FirstUseActivity.class);
		type(form, R.id.tripTitle, "西藏");
		tickSubjects(form, 0);
		ListView subjects = (ListView) form.findViewById(R.id.subjectList);
		subjects.setSelection(subjects.getCount() - 1);
		idle();
		assertTrue(subjects.getFirstVisiblePosition() > 0);
		click(form, R.id.newTripBtn);
		// Subject 1 was stored even though its row was off screen when saving.
		assertEquals("1", queryOne("select subject_type from NT_TRIP_MAIN where trip_title='西藏'"));
	}

	@Test
	public void newTripRefusesAnEmptyTitleNoSubjectOrATripInProgress() throws Exception {
		Activity form = start(FirstUseActivity.class);
		click(form, R.id.newTripBtn);
		assertEquals(string(R.string.tripNotNUll), toast());

		type(form, R.id.tripTitle, "西藏");
		click(form, R.id.newTripBtn);
		assertEquals(string(R.string.subjectSelect), toast());
		// The two refusals stored no trip.
		assertEquals("0", queryOne("select count(*) from NT_TRIP_MAIN"));

		// A trip is created behind the open form, so the next save must be refused as a trip in
		// progress.
		newTrip("三亚", "1", "");
		tickSubjects(form, 0);
		click(form, R.id.newTripBtn);
		assertEquals(string(R.string.hasProcess), toast());
		assertEquals("1", queryOne("select count(*) from NT_TRIP_MAIN"));
		assertNull(nextIntent(form));
	}

	@Test
	public void newTripPicksSeedGoodsBySubjectAndDestinationOnceEach() throws Exception {
		// Subject 2 alone with no destination picks subject 2's goods and none of the listed ones
		// outside it.
		int photo = newTrip("摄影", "2", "");
		List<String> goods = query("select good_name from NT_GOODS_USER where trip_id=?", String.valueOf(photo));
		assertTrue(goods.contains("三脚架"));
		assertFalse(goods.contains("身份证"));
		assertFalse(goods.contains("防晒霜"));
		// Ends the trip so the next newTrip is not refused.
		service.endTrip();

		// 防晒霜 is the one seed good listed under two destinations ('1,2')
		int plateau = newTrip("高原", "3", "2");
		assertTrue(query("select good_name from NT_GOODS_USER where trip_id=?", String.valueOf(plateau)).contains("防晒霜"));
		service.endTrip();

		int all = newTrip("全部", "1,2,3,4", "1,2,3");
		// With every subject and destination chosen, each seed good is copied exactly once, even
		// those matching several ids.
		assertEquals(queryOne("select count(*) from NT_GOODS_SYS"),
				queryOne("select count(*) from NT_GOODS_USER where trip_id=?", String.valueOf(all)));
	}

	@Test
	public void renameTripShowsTheNewTitleOnTheGoodsList() throws Exception {
		int id = newTrip("三亚", "1", "");
		Activity modify = start(TripModifyActivity.class);
		assertEquals("三亚", text(modify, R.id.trip_title_edit));
		type(modify, R.id.trip_title_edit, "海南");
		click(modify, R.id.titleEditSaveBtn);

		assertEquals(string(R.string.updateSuccess), toast());
		assertEquals("海南", queryOne("select trip_title from NT_TRIP_MAIN where id=?", String.valueOf(id)));
		// The goods list opened after saving shows the new title.
		assertEquals("海南", text(follow(modify), R.id.trip_title_goodlist));
	}

	@Test
	public void renameTripRefusesAnEmptyTitle() throws Exception {
		newTrip("三亚", "1", "");
		Activity modify = start(TripModifyActivity.class);
		type(modify, R.id.trip_title_edit, "");
		click(modify, R.id.titleEditSaveBtn);
		assertEquals(string(R.string.tripNotNUll), toast());
		assertEquals("三亚", queryOne("select trip_title from NT_TRIP_MAIN"));
		assertNull(nextIntent(modify));
	}

	@Test
	public void oldTripIsCopiedAsTheTripInProgressWithAnEditedTitle() throws Exception {
		// Subjects 1 and 3 with destination 1 should reappear ticked on the copy form: the sea
		// box, subject row 2 ticked, and row 1 not.
		newTrip("三亚", "1,3", "1");
		service.endTrip();
		Activity old = start(ListOldTripActivity.class);
		assertEquals(Arrays.asList("三亚"), rowTexts(old, R.id.oldTripList, R.id.tripName));
		clickRow(old, R.id.oldTripList, 0);
		// Choosing an old trip asks first, and the copy form opens only after confirming.
		confirm();

		Activity copy = follow(old);
		assertTrue(copy instanceof NewTripByOldActivity);
		assertEquals("三亚", text(copy, R.id.tripTitle));
		assertTrue(((CheckBox) copy.findViewById(R.id.seaCheckBox)).isChecked());
		List<View> subjects = rows(copy, R.id.subjectList);
		assertTrue(((CheckBox) ((android.view.ViewGroup) subjects.get(2)).getChildAt(1)).isChecked());
		assertFalse(((CheckBox) ((android.view.ViewGroup) subjects.get(1)).getChildAt(1)).isChecked());

		type(copy, R.id.tripTitle, "三亚再游");
		click(copy, R.id.newTripBtn);
		assertEquals("三亚再游", queryOne("select trip_title from NT_TRIP_MAIN where is_end='N'"));
		assertEquals("三亚再游", text(follow(copy), R.id.trip_title_goodlist));
	}

	@Test
	public void oldTripIsRefusedWhileATripIsInProgress() throws Exception {
		newTrip("三亚", "1", "");
		service.endTrip();
		newTrip("西藏", "1", "");
		Activity old = start(ListOldTripActivity.class);
		clickRow(old, R.id.oldTripList, 0);
		confirm();
		assertEquals(string(R.string.hasProcess), toast());
		// Confirming while a trip is running adds no trip.
		assertEquals("2", queryOne("select count(*) from NT_TRIP_MAIN"));
		assertNull(nextIntent(old));
	}

	@Test
	public void copyingAnOldTripKeepsEveryCategoryAndGoodWithItsTickAndLeavesTheOldOneAlone() throws Exception {
		String old = String.valueOf(newTrip("三亚", "1", "1"));
		tickGoods("身份证", "现金");
		service.endTrip();
		// Row signatures of goods and of categories for one trip, in a fixed order, so old and
		// copied trips compare as lists.
		String goods = "select type_wbs||good_name||good_star||is_check from NT_GOODS_USER where trip_id=? order by id";
		String types = "select sys_type_id||'/'||sys_parent_id||type_name||wbs from NT_TYPE_USER where trip_id=? order by wbs";
		List<String> oldGoods = query(goods, old);
		List<String> oldTypes = query(types, old);
		// Worked: "|001.001." + "身份证" + star 3 + tick Y.
		assertTrue(oldGoods.contains("|001.001.身份证3Y"));

		String copy = String.valueOf(service.addTripAllByOld(service.getTripMainById(Integer.valueOf(old))));
		assertEquals(oldGoods, query(goods, copy));
		assertEquals(oldTypes, query(types, copy));
		// The copy becomes the trip in progress.
		assertEquals(copy, String.valueOf(service.getNoEndTrip().getId()));
		assertEquals("Y", queryOne("select is_end from NT_TRIP_MAIN where id=?", old));
		// The old trip stays ended and its goods are unchanged by the copy.
		assertEquals(oldGoods, query(goods, old));
	}
}
