/*
 * Runs the category screens end to end on a trip created with subject "1". The tests cover
 * browsing through the category menu, adding below a top-level category, wbs and sys id
 * generation, renaming and deleting. Each test checks what the screen shows, what was written to
 * NT_TYPE_USER and which screen, if any, is started next.
 */
package cn.quaralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import cn.quaralin.activity.R;
import cn.quaralin.activity.UserGoodsAllListActivity;
import cn.quaralin.activity.UserGoodsListActivity;
import cn.quaralin.activity.UserTypeAddActivity;
import cn.quaralin.activity.UserTypeEditActivity;
import cn.quaralin.activity.UserTypeListActivity;
import cn.quaralin.activity.UserTypeListAddActivity;
import cn.quaralin.activity.UserTypeListEditActivity;
import cn.quaralin.po.TypeUser;
import cn.quaralin.util.WbsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Browsing, adding, renaming and deleting categories. */
public class CategoryTest extends AppTestCase {

	/** Opens the category dialog of the all-goods list and picks the entry of that name. */
	private Activity browse(String category) throws Exception {
		// Clicking lessonsBtn shows the grid menu dialog. Each adapter entry is a map whose
		// "itemText" is the label; the match is picked and the screen the list then started is
		// opened. With no match, follow throws "started no screen".
		Activity list = start(UserGoodsAllListActivity.class);
		click(list, R.id.lessonsBtn);
		Adapter entries = ((GridView) dialog().findViewById(R.id.gridview)).getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			if (category.equals(((Map<?, ?>) entries.getItem(i)).get("itemText"))) {
				pickMenu(i);
			}
		}
		return follow(list);
	}

	@Test
	public void aCategoryOpensItsTickedGoods() throws Exception {
		newTrip("三亚", "1", "");
		// Ticks three goods; only the two under 重要物品 should appear in that category's list below.
		tickGoods("身份证", "现金", "了解当地天气与着装注意");
		Activity types = browse("行李");
		assertTrue(types instanceof UserTypeListActivity);
		assertEquals(Arrays.asList("重要物品", "衣物饰品"),
				rowTexts(types, R.id.typeUserList, R.id.title).subList(0, 2));
		clickRow(types, R.id.typeUserList, 0);

		Activity goods = follow(types);
		assertTrue(goods instanceof UserGoodsListActivity);
		assertEquals("重要物品", text(goods, R.id.typeNameLab));
		assertEquals(Arrays.asList("身份证", "现金"), rowTexts(goods, R.id.goodsUserList, R.id.goodsTitle));
	}

	@Test
	public void theCategoryDialogOpensTheCategoryItNames() throws Exception {
		newTrip("三亚", "1", "");
		// Each browse starts a fresh all-goods list, so the two picks do not affect each other.
		assertEquals("目的地攻略", rowTexts(browse("功课"), R.id.typeUserList, R.id.title).get(0));
		assertEquals("我要去的地方", rowTexts(browse("待办"), R.id.typeUserList, R.id.title).get(0));
	}

	private Activity setup(String pid) {
		Intent intent = new Intent(app, UserTypeListAddActivity.class);
		// pid chooses which level is listed; "0" is the top level.
		intent.putExtra("pid", pid);
		return start(UserTypeListAddActivity.class, intent);
	}

	@Test
	public void addACategoryOneLevelBelowTheTop() throws Exception {
		int trip = newTrip("三亚", "1", "");
		Activity top = setup("0");
		assertEquals(Arrays.asList("行李", "功课", "代办"), rowTexts(top, R.id.typeUserList, R.id.title));
		// The add button is hidden at the top level and shown one level down, as the next screen
		// checks.
		assertEquals(View.GONE, top.findViewById(R.id.type_add_btn).getVisibility());
		clickRow(top, R.id.typeUserList, 0);

		Activity luggage = follow(top);
		assertEquals(View.VISIBLE, luggage.findViewById(R.id.type_add_btn).getVisibility());
		click(luggage, R.id.type_add_btn);
		Activity add = follow(luggage);
		assertTrue(add instanceof UserTypeAddActivity);
		type(add, R.id.userTypeNameText, "宠物用品");
		click(add, R.id.userTypeAddConfirm);

		// The four columns are joined with "|": the trip id, sys_type_id 24, sys_parent_id 1 and
		// wbs "001.011.", the same values WbsUtil yields for parent 1 in
		// newCategoriesGetTheNextWbsAndSysId.
		assertEquals(trip + "|24|1|001.011.", queryOne("select trip_id||'|'||sys_type_id||'|'||sys_parent_id||'|'||wbs"
				+ " from NT_TYPE_USER where type_name='宠物用品'"));
		// After saving, the add screen reopens the list of the parent it was added under.
		assertEquals("1", nextIntent(add).getStringExtra("pid"));
	}

	@Test
	public void backFromAnEmptyTopLevelGoesToTheGoodsList() throws Exception {
		newTrip("三亚", "1", "");
		// With every category row deleted, the top level is empty.
		exec("delete from NT_TYPE_USER");
		Activity top = setup("0");
		// A key-down event dispatched to the activity reaches its onKeyDown.
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("UserGoodsAllListActivity", nextScreen(top));
	}

	@Test
	public void addACategoryRefusesAnEmptyName() throws Exception {
		newTrip("三亚", "1", "");
		Activity luggage = setup("1");
		click(luggage, R.id.type_add_btn);
		Activity add = follow(luggage);
		click(add, R.id.userTypeAddConfirm);
		assertEquals(string(R.string.userTypeNameNotNull), toast());
		// The count stays at the fresh trip's 23 categories, so nothing was saved.
		assertEquals("23", queryOne("select count(*) from NT_TYPE_USER"));
		// No screen was started, so the user stays on the add screen to fix the name.
		assertNull(nextIntent(add));
	}

	@Test
	public void newCategoriesGetTheNextWbsAndSysId() throws Exception {
		int trip = newTrip("三亚", "1", "");
		WbsUtil wbs = new WbsUtil(app);
		// On a fresh trip the next child of parent 1 is "001.011.", the next top-level code is
		// "004." and the next sys id is 24.
		assertEquals("001.011.", wbs.generateWBS("NT_TYPE_USER", trip, 1));
		assertEquals("004.", wbs.generateWBS("NT_TYPE_USER", trip, 0));
		assertEquals(24, wbs.getMaxTypeUserSysId(trip));

		TypeUser top = new TypeUser();
		top.setTripId(trip);
		// The later generateWBS call passes 24, this row's sys type id, as the parent, so children
		// are found through sys ids and not row ids.
		top.setSysTypeId(24);
		top.setSysParentId(0);
		top.setWbs("004.");
		top.setTypeName("露营");
		service.saveTypeUser(top);
		// Saving the new row moves every result on by one: its first child is "004.001.", the next
		// top level is "005." and the next sys id is 25.
		assertEquals("004.001.", wbs.generateWBS("NT_TYPE_USER", trip, 24));
		assertEquals("005.", wbs.generateWBS("NT_TYPE_USER", trip, 0));
		assertEquals(25, wbs.getMaxTypeUserSysId(trip));
	}

	private Activity editList(int parentId) {
		Intent intent = new Intent(app, UserTypeListEditActivity.class);
		// This screen takes parentId as an int extra, unlike the string pid used by the add list.
		intent.putExtra("parentId", parentId);
		return start(UserTypeListEditActivity.class, intent);
	}

	@Test
	public void renameACategory() throws Exception {
		newTrip("三亚", "1", "");
		Activity list = editList(1);
		click(rows(list, R.id.typeUserEdiList).get(0).findViewById(R.id.typeEditBtn));
		Activity edit = follow(list);
		assertTrue(edit instanceof UserTypeEditActivity);
		assertEquals("重要物品", text(edit, R.id.typeTitleEdit));
		type(edit, R.id.typeTitleEdit, "证件");
		click(edit, R.id.typeEditSaveBtn);

		// wbs '001.001.' is the row shown first under parent 1, which the test below also expects
		// to be named "重要物品".
		assertEquals("证件", queryOne("select type_name from NT_TYPE_USER where wbs='001.001.'"));
		// Following the edit screen reopens the list, which now shows the new name in the same
		// first row.
		assertEquals("证件", rowTexts(follow(edit), R.id.typeUserEdiList, R.id.typeTitle).get(0));
	}

	@Test
	public void renameACategoryRefusesAnEmptyName() throws Exception {
		newTrip("三亚", "1", "");
		Activity list = editList(1);
		click(rows(list, R.id.typeUserEdiList).get(0).findViewById(R.id.typeEditBtn));
		Activity edit = follow(list);
		// Clears the prefilled name so the save sees an empty string.
		type(edit, R.id.typeTitleEdit, "");
		click(edit, R.id.typeEditSaveBtn);
		assertEquals(string(R.string.userTypeNameNotNull), toast());
		assertEquals("重要物品", queryOne("select type_name from NT_TYPE_USER where wbs='001.001.'"));
		assertNull(nextIntent(edit));
	}

	/**
	 * Clicks the row's delete button and confirms the dialog that it shows.
	 */
	private void delete(Activity list, int row) {
		click(rows(list, R.id.typeUserEdiList).get(row).findViewById(R.id.typeDeleteBtn));
		confirm();
	}

	@Test
	public void deleteAnEmptyCategory() throws Exception {
		newTrip("三亚", "1", "");
		// Parent 3 lists "我要去的地方" first; once it is removed, the next row "我要购买的" moves up to the
		// top.
		Activity list = editList(3);
		delete(list, 0);
		assertEquals("0", queryOne("select count(*) from NT_TYPE_USER where type_name='我要去的地方'"));
		assertEquals("我要购买的", rowTexts(follow(list), R.id.typeUserEdiList, R.id.typeTitle).get(0));
	}

	@Test
	public void deleteIsRefusedForACategoryWithGoodsOrSubCategoriesInAnyTrip() throws Exception {
		newTrip("三亚", "1", "");
		// The first trip is ended before the second is created, so two trips now hold copies of
		// the categories.
		service.endTrip();
		String trip = String.valueOf(newTrip("西藏", "1", ""));
		Activity list = editList(1);
		// Row 0 under parent 1 has goods, so deletion is refused with the hasGoods message.
		delete(list, 0);
		assertEquals(string(R.string.hasGoods), toast());

		list = editList(0);
		List<String> before = query("select type_name from NT_TYPE_USER where trip_id=?", trip);
		// Row 2 of the top level has subcategories. The refusal shows hasSubType, and the category
		// names before and after are equal, so nothing was removed.
		delete(list, 2);
		assertEquals(string(R.string.hasSubType), toast());
		assertEquals(before, query("select type_name from NT_TYPE_USER where trip_id=?", trip));
		// A refused delete starts no screen, so the list stays open.
		assertNull(nextIntent(list));
	}
}
