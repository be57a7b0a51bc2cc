/*
 * Tests of the goods screens, each run against a trip that newTrip creates first. Each test drives
 * an activity with the shared helpers and then checks two things: the rows the screen shows and
 * the NT_GOODS_USER rows behind them. Ticking a good in a list stores is_check='Y', and packing it
 * on the check screen stores spare1='Y'. Lists come either by star, highest first, or by insertion
 * order, and the menu toggles between the two. Add and edit screens refuse an empty name or no
 * category before anything is stored.
 */
package cn.quaralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quaralin.activity.MyGoodsListActivity;
import cn.quaralin.activity.MyGoodsListCheckActivity;
import cn.quaralin.activity.R;
import cn.quaralin.activity.UserGoodsAddActivity;
import cn.quaralin.activity.UserGoodsAllListActivity;
import cn.quaralin.activity.UserGoodsEditActivity;
import cn.quaralin.activity.UserGoodsListActivity;
import cn.quaralin.activity.UserGoodsListEditActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Ticking, listing, sorting, checking, deleting, editing and adding goods. */
public class GoodsTest extends AppTestCase {

	/**
	 * Names of the ticked goods ordered by id, which is insertion order. Tests compare this result
	 * with positions in a displayed list.
	 */
	private static final String CHECKED = "select good_name from NT_GOODS_USER where is_check='Y' order by id";

	/**
	 * Opens the all-goods list with orderby set to good_star. The sort test expects star order on
	 * first show.
	 */
	private Activity allGoods() {
		Intent intent = new Intent(app, UserGoodsAllListActivity.class);
		intent.putExtra("orderby", "good_star");
		return start(UserGoodsAllListActivity.class, intent);
	}

	@Test
	public void tickedGoodsAreStoredAndAddOpensMyList() throws Exception {
		newTrip("三亚", "1", "");
		Activity list = allGoods();
		List<View> rows = rows(list, R.id.goodsUserAllList);
		tick(rows.get(0), R.id.goodsCheckBox);
		tick(rows.get(2), R.id.goodsCheckBox);
		// Rows 0 and 2 were ticked, so CHECKED must return their titles. Because CHECKED sorts by
		// id, this also requires the good at row 0 to have been inserted before the one at row 2.
		List<String> names = rowTexts(list, R.id.goodsUserAllList, R.id.goodsTitle);
		assertEquals(Arrays.asList(names.get(0), names.get(2)), query(CHECKED));

		click(list, R.id.goods_add_btn);
		// With at least one tick, the add button moves on to the user's own list.
		assertTrue(follow(list) instanceof MyGoodsListActivity);
	}

	@Test
	public void addWithNothingTickedIsRefused() throws Exception {
		newTrip("三亚", "1", "");
		Activity list = allGoods();
		click(list, R.id.goods_add_btn);
		assertEquals(string(R.string.noselectgoods), toast());
		// No next intent means the refused press opened no screen.
		assertNull(nextIntent(list));
	}

	/**
	 * One entry per listed row: the drawable resource each row's star image was built from, read
	 * through Robolectric's shadow, so stars are checked as images rather than numbers.
	 */
	private List<Integer> starImages(Activity list) {
		List<Integer> stars = new ArrayList<Integer>();
		for (View row : rows(list, R.id.goodsUserAllList)) {
			ImageView star = (ImageView) row.findViewById(R.id.goodsStarImg);
			stars.add(shadowOf(star.getDrawable()).getCreatedFromResId());
		}
		return stars;
	}

	@Test
	public void myListShowsTheTickedGoodsWithTheirStarsAndTheMenuTogglesTheOrder() throws Exception {
		newTrip("三亚", "1", "");
		tickGoods("了解当地美食与餐馆", "身份证", "了解当地天气与着装注意");
		Activity list = start(MyGoodsListActivity.class);
		// Star order: the three goods here carry three, two and one stars, as the star images
		// checked next confirm.
		assertEquals(Arrays.asList("身份证", "了解当地天气与着装注意", "了解当地美食与餐馆"),
				rowTexts(list, R.id.goodsUserAllList, R.id.goodsTitle));
		assertEquals(Arrays.asList(R.drawable.star_3, R.drawable.star_2, R.drawable.star_1), starImages(list));

		click(list, R.id.setMenu);
		// Menu entry 3 is the sort toggle. The list reopens as a new activity, so the test follows
		// to it before reading rows.
		pickMenu(3);
		list = follow(list);
		List<String> byInsertion = Arrays.asList("了解当地美食与餐馆", "了解当地天气与着装注意", "身份证");
		assertEquals(byInsertion, rowTexts(list, R.id.goodsUserAllList, R.id.goodsTitle));
		// reopened by its own button, the list keeps the order chosen
		click(list, R.id.baggageBtn);
		assertEquals(byInsertion, rowTexts(follow(list), R.id.goodsUserAllList, R.id.goodsTitle));
	}

	@Test
	public void sortToggleOnTheAllGoodsListAlternatesStarAndInsertionOrder() throws Exception {
		newTrip("三亚", "1", "");
		// Leaves only three goods so the expected lists below are complete for both orders.
		exec("delete from NT_GOODS_USER where good_name not in ('了解当地美食与餐馆','身份证','了解当地天气与着装注意')");
		Activity list = allGoods();
		List<String> byStar = Arrays.asList("身份证", "了解当地天气与着装注意", "了解当地美食与餐馆");
		List<String> byInsertion = Arrays.asList("了解当地美食与餐馆", "了解当地天气与着装注意", "身份证");
		assertEquals(byStar, rowTexts(list, R.id.goodsUserAllList, R.id.goodsTitle));
		// Starting from star order, three presses must give insertion, star, insertion: each press
		// flips the order.
		for (List<String> expected : Arrays.asList(byInsertion, byStar, byInsertion)) {
			click(list, R.id.setMenu);
			pickMenu(3);
			list = follow(list);
			assertEquals(expected, rowTexts(list, R.id.goodsUserAllList, R.id.goodsTitle));
		}
	}

	@Test
	public void checkListStoresAPackedGood() throws Exception {
		newTrip("三亚", "1", "");
		tickGoods("了解当地美食与餐馆", "身份证", "了解当地天气与着装注意");
		Activity check = start(MyGoodsListCheckActivity.class);
		assertEquals(string(R.string.checkGoods), text(check, R.id.typeNameLab));
		List<View> rows = rows(check, R.id.goodsUserList);
		assertEquals(3, rows.size());
		// Ticking on the check screen marks the good as packed in spare1, not in is_check.
		tick(rows.get(1), R.id.goodsCheckBox);
		List<String> names = rowTexts(check, R.id.goodsUserList, R.id.goodsTitle);
		assertEquals(Arrays.asList(names.get(1)), query("select good_name from NT_GOODS_USER where spare1='Y'"));
		// reopened by its own button, the list keeps its order
		click(check, R.id.waitDealBtn);
		assertEquals(names, rowTexts(follow(check), R.id.goodsUserList, R.id.goodsTitle));
	}

	private Activity editList() {
		Intent intent = new Intent(app, UserGoodsListEditActivity.class);
		// The edit list is opened with go set to 3, as the screen is entered from elsewhere in the
		// app.
		intent.putExtra("go", "3");
		return start(UserGoodsListEditActivity.class, intent);
	}

	@Test
	public void deleteAGoodAfterConfirming() throws Exception {
		newTrip("三亚", "1", "");
		tickGoods("身份证", "现金");
		Activity edit = editList();
		click(rows(edit, R.id.goodsUserListEdit).get(0).findViewById(R.id.goodsDeleteBtn));
		// The delete button only asks first: until confirm() both goods are still ticked.
		assertEquals(Arrays.asList("身份证", "现金"), query(CHECKED));
		confirm();
		assertEquals(Arrays.asList("现金"), query(CHECKED));
		// After confirming, the reopened edit list shows only the good that is left.
		assertEquals(Arrays.asList("现金"), rowTexts(follow(edit), R.id.goodsUserListEdit, R.id.goodsTitle));
	}

	/**
	 * Shared setup for the edit tests: one ticked good, opened through the edit button of the
	 * first row.
	 */
	private Activity editFirstGood() throws Exception {
		newTrip("三亚", "1", "");
		tickGoods("身份证");
		Activity edit = editList();
		click(rows(edit, R.id.goodsUserListEdit).get(0).findViewById(R.id.goodEditBtn));
		return follow(edit);
	}

	@Test
	public void editAGoodsNameAndStarKeepsItsCategory() throws Exception {
		Activity edit = editFirstGood();
		assertTrue(edit instanceof UserGoodsEditActivity);
		assertEquals("身份证", text(edit, R.id.goodsTitleEdit));
		assertEquals("重要物品", text(edit, R.id.userTypeName));
		type(edit, R.id.goodsTitleEdit, "护照");
		click(edit, R.id.twoStar);
		click(edit, R.id.goodsEditSaveBtn);
		// The concatenation is type_wbs, then name, then star: "|001.001." + "护照" + "2". The new
		// name and two stars are saved while the category code stays as it was.
		assertEquals("|001.001.护照2", queryOne("select type_wbs||good_name||good_star from NT_GOODS_USER where is_check='Y'"));
		assertTrue(follow(edit) instanceof MyGoodsListActivity);
	}

	/** Ticks the given rows of the category dialog that is showing, then presses OK. */
	private void chooseCategories(Activity screen, int... positions) {
		click(screen, R.id.selectTypeBtn);
		ListView choices = dialog().getListView();
		for (int position : positions) {
			// Each item click toggles one row, so a position given twice is ticked and then
			// unticked.
			choices.performItemClick(choices.getChildAt(position), position, position);
		}
		confirm();
	}

	@Test
	public void editRefusesAnEmptyNameOrNoCategory() throws Exception {
		Activity edit = editFirstGood();
		type(edit, R.id.goodsTitleEdit, "");
		click(edit, R.id.goodsEditSaveBtn);
		assertEquals(string(R.string.userGoodsNotNull), toast());

		type(edit, R.id.goodsTitleEdit, "护照");
		// Row 0 is clicked twice, which leaves no category chosen, as the empty label shows.
		chooseCategories(edit, 0, 0);
		assertEquals("", text(edit, R.id.userTypeName));
		click(edit, R.id.goodsEditSaveBtn);
		assertEquals(string(R.string.userTypeNotNull), toast());
		// The refused saves changed nothing: the stored category and name are the original ones.
		assertEquals("|001.001.身份证", queryOne("select type_wbs||good_name from NT_GOODS_USER where is_check='Y'"));
		assertNull(nextIntent(edit));
	}

	@Test
	public void addAGoodToACategoryShowsItInThatCategorysList() throws Exception {
		int trip = newTrip("三亚", "1", "");
		Intent intent = new Intent(app, UserGoodsListActivity.class);
		// The category screen takes its category from the typeWbs and typeName extras, and the add
		// screen it opens shows that name.
		intent.putExtra("typeWbs", "001.002.");
		intent.putExtra("typeName", "衣物饰品");
		Activity category = start(UserGoodsListActivity.class, intent);
		click(category, R.id.goodsAddBtn);
		Activity add = follow(category);
		assertEquals("衣物饰品", text(add, R.id.userTypeName));
		type(add, R.id.goodsAdd, "泳衣");
		click(add, R.id.oneStar);
		click(add, R.id.goodsAddSaveBtn);

		// Fields in order are trip id, type_wbs "001.002.", star 1, is_check Y, then subject_id,
		// spare1 and spare2. SQLite's || gives NULL if any operand is NULL, so a match proves
		// those last three are empty strings.
		assertEquals(trip + "|001.002.|1|Y|||", queryOne("select trip_id||type_wbs||'|'||good_star||'|'||is_check"
				+ "||'|'||subject_id||'|'||spare1||'|'||spare2 from NT_GOODS_USER where good_name='泳衣'"));
		assertEquals(Arrays.asList("泳衣"), rowTexts(follow(add), R.id.goodsUserList, R.id.goodsTitle));
	}

	@Test
	public void addAGoodWithCategoriesChosenFromTheDialogReturnsToTheCheckList() throws Exception {
		newTrip("三亚", "1", "");
		Intent intent = new Intent(app, UserGoodsAddActivity.class);
		// from=check makes a successful save return to the check list rather than another screen.
		intent.putExtra("from", "check");
		Activity add = start(UserGoodsAddActivity.class, intent);
		type(add, R.id.goodsAdd, "雨伞");
		chooseCategories(add, 0, 3);
		// Dialog rows 0 and 3 give two categories, shown joined by a comma.
		assertEquals("重要物品,旅行日常用品", text(add, R.id.userTypeName));
		click(add, R.id.goodsAddSaveBtn);

		// Each category chosen in the dialog is stored with a leading "|", so two give
		// "|001.001.|001.004.". Since no star button was pressed, the stored star is 3.
		assertEquals("|001.001.|001.004.3", queryOne("select type_wbs||good_star from NT_GOODS_USER where good_name='雨伞'"));
		Activity check = follow(add);
		assertTrue(check instanceof MyGoodsListCheckActivity);
		assertEquals(Arrays.asList("雨伞"), rowTexts(check, R.id.goodsUserList, R.id.goodsTitle));
	}

	@Test
	public void addRefusesAnEmptyNameOrNoCategory() throws Exception {
		newTrip("三亚", "1", "");
		Intent intent = new Intent(app, UserGoodsAddActivity.class);
		intent.putExtra("from", "allGoods");
		Activity add = start(UserGoodsAddActivity.class, intent);
		click(add, R.id.goodsAddSaveBtn);
		assertEquals(string(R.string.userGoodsNotNull), toast());
		type(add, R.id.goodsAdd, "雨伞");
		click(add, R.id.goodsAddSaveBtn);
		assertEquals(string(R.string.userTypeNotNull), toast());
		// Neither refused save stored a ticked good.
		assertEquals("0", queryOne("select count(*) from NT_GOODS_USER where is_check='Y'"));
		assertNull(nextIntent(add));
	}
}
