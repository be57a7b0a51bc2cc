/*
 * Shows the goods of the current trip, MyApplication.tripId, in the order held by
 * MyApplication.CURRENTORDER, with each good's star rating drawn as an image. The same screen
 * routes to the other screens. onCreate binds the views in generateView, loads and maps the goods
 * through getData, and picks the menu entries that fit the current order. It then wires the
 * buttons, most of which start another activity and finish this one. Two bottom-aligned grid
 * dialogs, the main menu and the category menu, share the menuDialog and menuGrid fields. Each is
 * built by getMenuAdapter from parallel name and image arrays, and closeDialog dismisses whichever
 * was shown last. Back asks whether to leave the app.
 */
package cn.quaralin.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaralin.app.MyApplication;
import cn.quaralin.po.GoodsUser;
import cn.quaralin.po.TripMain;
import cn.quaralin.po.User;
import cn.quaralin.service.SubjectService;
import cn.quaralin.sinaweibo.OAuthConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

/**
 * 
 * 用户行李列表
 * 
 */
public class MyGoodsListActivity extends BaseActivity {

	/**
	 * 我的清单
	 */
	private Button myListBtn;

	/**
	 * 查看我的类别
	 */
	private Button typeSee;

	/**
	 * 检查清单
	 */
	private Button checkListBtn;

	/**
	 * 清单列表 按清单添加
	 */
	private Button goodsListBtn;

	/**
	 * 菜单
	 */
	private Button setMenu;

	/**
	 * 标题
	 */
	private TextView tripTitle;

	/**
	 * 用户行李列表
	 */
	private ListView goodsListView;

	/**
	 * Holds the dialog most recently built by openDialog or openDialogType; closeDialog dismisses
	 * only that one.
	 */
	private AlertDialog menuDialog;

	/**
	 * 清单编辑
	 */
	private Button goodsEditBtn;

	/**
	 * 添加清单
	 */
	private Button goodsAddBtn;

	/**
	 * 菜单名称
	 */
	private String[] menu_name_array = { "结束本次旅行", "类别设置", "修改清单主题", "星级排序" };

	/**
	 * 菜单大图
	 */
	private int[] menu_image_array = { R.drawable.menu2_1, R.drawable.menu2_5,
			R.drawable.menu2_6, R.drawable.menu2_7 };

	/**
	 * Category names for the type dialog; positions 0, 1 and 2 open UserTypeListActivity with pid
	 * "1", "2" and "3".
	 */
	private String[] menu_type = { "行李", "功课", "待办" };

	/**
	 * Read by the same index as menu_type in getMenuAdapter, so it must have at least as many
	 * entries as menu_type.
	 */
	private int[] menu_image_type = { R.drawable.xingli_small,
			R.drawable.gongke_small, R.drawable.daiban_small };

	private GridView menuGrid;

	/**
	 * Created with this activity as its argument during field initialisation, before onCreate
	 * runs.
	 */
	private SubjectService service = new SubjectService(this);

	private List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_goods_list);

		// Must run before anything below touches tripTitle, the list or the buttons, which stay
		// null until it binds them.
		generateView();

		this.setAty(this);

		tripTitle.setText(MyApplication.tripTitle);

		Integer tripId = MyApplication.tripId;

		// 获取我的行李 按当前排序方式
		final List<GoodsUser> myGoods = service.getMyGoods(tripId,
				MyApplication.CURRENTORDER);

		// Fills listItem, which the adapter below shows as is.
		getData(myGoods);

		// "goodsTitle" goes to R.id.goodsTitle and "goodsStarImg", a drawable id, goes to
		// R.id.goodsStarImg.
		String[] title = { "goodsTitle", "goodsStarImg" };
		SimpleAdapter adapter = new SimpleAdapter(this, listItem,
				R.layout.my_goods_list_item, title, new int[] {
						R.id.goodsTitle, R.id.goodsStarImg });
		goodsListView.setAdapter(adapter);

		myListBtn.setBackgroundResource(R.drawable.xingli);

		// CURRENTORDER holds the order the list is shown in, and the last menu entry names the
		// other one: a list sorted by good_star offers "添加顺序排序"; otherwise it offers "星级排序".
		if (MyApplication.CURRENTORDER.equals("good_star")) {
			// The arrays are replaced here, before any menu can open, so openDialog always builds
			// from the pair that matches the current order.
			menu_name_array = new String[] { "结束本次旅行", "类别设置", "修改清单主题",
					"添加顺序排序" };
			menu_image_array = new int[] { R.drawable.menu2_1,
					R.drawable.menu2_5, R.drawable.menu2_6, R.drawable.menu2_8 };
		} else {
			menu_image_array = new int[] { R.drawable.menu2_1,
					R.drawable.menu2_5, R.drawable.menu2_6, R.drawable.menu2_7 };
			menu_name_array = new String[] { "结束本次旅行", "类别设置", "修改清单主题",
					"星级排序" };
		}

		
		// Opens the full goods list screen and closes this one.
		goodsListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyGoodsListActivity.this,
						UserGoodsAllListActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Restarts this same activity, which reloads the goods from the service.
		myListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarting rather than staying put makes onCreate rebuild listItem from fresh
				// data.
				Intent intent = new Intent(MyGoodsListActivity.this,
						MyGoodsListActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Opens the category dialog instead of leaving the screen.
		typeSee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialogType();
			}
		});

		checkListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyGoodsListActivity.this,
						MyGoodsListCheckActivity.class);
				startActivity(intent);
				finish();
			}
		});
		setMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDialog();
			}
		});

		goodsEditBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyGoodsListActivity.this,
						UserGoodsListEditActivity.class);
				// Passes the extra "go" with the value "3" to the edit screen.
				intent.putExtra("go", "3");
				startActivity(intent);
				finish();
			}
		});

		goodsAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyGoodsListActivity.this,
						UserGoodsAddActivity.class);
				// Passes the extra "from" with the value "allGoods" to the add screen.
				intent.putExtra("from", "allGoods");
				startActivity(intent);
				finish();
			}
		});
		
	}

	/**
	 * The star strings "3" and "2" pick their own images, and any other value, such as "1" or "0",
	 * gets star_1. Each GoodsUser needs a non-null star because equals is called on it.
	 */
	private void getData(List<GoodsUser> myGoods) {
		for (int i = 0; i < myGoods.size(); i++) {
			GoodsUser gu = myGoods.get(i);
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("goodsTitle", gu.getGoodName());

			String star = gu.getGoodStar();
			if (star.equals("3")) {
				map.put("goodsStarImg", R.drawable.star_3);
			} else if (star.equals("2")) {
				map.put("goodsStarImg", R.drawable.star_2);
			} else {
				map.put("goodsStarImg", R.drawable.star_1);
			}

			listItem.add(map);
		}
	}

	private void showUserTypeList(int parentId) {
		Intent intent = new Intent(this, UserTypeListActivity.class);
		intent.putExtra("pid", parentId + "");
		intent.putExtra("isSub", "isSub");
		startActivity(intent);
		finish();
	}

	// 点击 菜单按钮的 弹出菜单框
	private void openDialog() {
		View menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();

		Window w = menuDialog.getWindow();
		// The window gravity is set before show, so the menu appears at the bottom of the screen.
		w.getAttributes().gravity = Gravity.BOTTOM;

		menuDialog.setView(menuView);

		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));

		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the order of menu_name_array: end trip, category settings,
				// rename trip, toggle sort.
				switch (position) {
				case 0:
					// 结束本次旅行
					int flag = service.endTrip();
					// A result of 0 only adds the noProcess toast; in every case the dialog closes
					// and the first-use screen opens.
					if (flag == 0) {
						Toast.makeText(MyGoodsListActivity.this,
								R.string.noProcess, Toast.LENGTH_SHORT).show();
					}
					closeDialog();
					Intent intent = new Intent(MyGoodsListActivity.this,
							FirstUseActivity.class);
					startActivity(intent);
					finish();

					break;
				case 1:
					// Leaves the dialog open when no trip is in progress; see userTypeSet.
					userTypeSet();
					break;
				case 2:
					updateTripTitle();
					break;
				case 3:
					// Flips CURRENTORDER and reopens this activity, so each pick toggles between
					// star order and insertion order.
					MyApplication.CURRENTORDER = MyApplication.CURRENTORDER.equals("good_star") ? "id" : "good_star";
					order(MyApplication.CURRENTORDER);
					break;
				default:
					break;
				}
			}
		});

		menuDialog.show();
	}

	private void openDialogType() {
		View menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();

		Window w = menuDialog.getWindow();
		w.getAttributes().gravity = Gravity.BOTTOM;

		menuDialog.setView(menuView);

		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(getMenuAdapter(menu_type, menu_image_type));

		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// One intent serves every case; each case adds the same "isSub" extra and a
				// different pid before starting it.
				Intent intent = new Intent(MyGoodsListActivity.this,UserTypeListActivity.class);
				switch (position) {
				case 0:
					// 行李
					closeDialog();
					intent.putExtra("isSub", "isSub");
					intent.putExtra("pid","1");
					startActivity(intent);
					finish();
					break;
				case 1:
					// 功课
					closeDialog();
					intent.putExtra("isSub", "isSub");
					intent.putExtra("pid","2");
					startActivity(intent);
					finish();
					break;
				case 2:
					// 待办
					closeDialog();
					intent.putExtra("isSub", "isSub");
					intent.putExtra("pid","3");
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
			}
		});

		menuDialog.show();
	}

	/**
	 * Builds one row map per name, pairing it with the image at the same index, e.g. a three-name
	 * array yields three grid cells.
	 */
	private ListAdapter getMenuAdapter(String[] menuNameArray,
			int[] menuImageArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", menuImageArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		// "itemImage" fills R.id.item_image and "itemText" fills R.id.item_text.
		return new SimpleAdapter(this, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
	}

	private void weiBo() {
		closeDialog();

		final User user = service.getUser();
		if (user != null) {
			AccessToken accessToken = OAuthConstant.getInstance()
					.checkAccessTokenExists(user);
			MyApplication.setAccessToken(accessToken);

			Intent intent = new Intent(this, SharedUserGoodsActivity.class);
			startActivity(intent);
			finish();
		} else {
			System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret",
					Weibo.CONSUMER_SECRET);

			// 访问新浪API 服务的 主类
			Weibo weibo = new Weibo();
			try {
				final RequestToken requestToken = weibo
						.getOAuthRequestToken("weibo4andriod://OAuthActivity");
				final Uri uri = Uri.parse(requestToken.getAuthenticationURL()
						+ "&from=xweibo");

				OAuthConstant.getInstance().setRequestToken(requestToken);
				// 告诉新浪 用户允许访问
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				finish();
			} catch (WeiboException e) {
				Toast.makeText(this, "绑定出现问题，请重新启动本软件！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Deletes the stored user only when one exists, so the success toast appears only then; the
	 * dialog closes either way.
	 */
	private void cancelWeiBo() {
		final User user = service.getUser();
		if (user != null) {
			service.deleteUser();
			Toast.makeText(this, R.string.cancelWeiBoSuccess,
					Toast.LENGTH_SHORT).show();
		}
		closeDialog();
	}

	/**
	 * Requires an open trip: without one a toast shows and the menu stays open, otherwise the
	 * category add screen opens with pid "0".
	 */
	private void userTypeSet() {
		final TripMain tm = service.getNoEndTrip();
		if (tm == null) {
			Toast.makeText(this, R.string.noProcess, Toast.LENGTH_SHORT).show();
		} else {
			closeDialog();
			Intent intent = new Intent(this, UserTypeListAddActivity.class);
			intent.putExtra("pid","0");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Closes the menu and opens the trip editing screen.
	 */
	private void updateTripTitle() {
		closeDialog();
		Intent intent = new Intent(this,TripModifyActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Restarts this activity class so that onCreate reloads the goods in the order now held in
	 * CURRENTORDER. The "orderby" extra carries "good_star" when orderBy is null or empty, and
	 * CURRENTORDER otherwise.
	 */
	private void order(String orderBy) {
		Intent intent = new Intent(this, this.getClass());
		if (orderBy == null || "".equals(orderBy)) {
			intent.putExtra("orderby", "good_star");
		} else {
			intent.putExtra("orderby", MyApplication.CURRENTORDER);
		}
		closeDialog();
		startActivity(intent);
		finish();
	}

	private void closeDialog() {
		// menuDialog stays null until a dialog has been opened, so this check prevents a
		// NullPointerException.
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
	}

	/**
	 * The three tab buttons are bound by id as follows: myListBtn to baggageBtn, typeSee to
	 * lessonsBtn and checkListBtn to waitDealBtn.
	 */
	private void generateView() {

		tripTitle = (TextView) findViewById(R.id.trip_title_goodlist);

		goodsListView = (ListView) findViewById(R.id.goodsUserAllList);

		myListBtn = (Button) findViewById(R.id.baggageBtn);
		typeSee = (Button) findViewById(R.id.lessonsBtn);
		checkListBtn = (Button) findViewById(R.id.waitDealBtn);

		goodsListBtn = (Button) findViewById(R.id.goodsListBtn);
		setMenu = (Button) findViewById(R.id.setMenu);
		goodsEditBtn = (Button) findViewById(R.id.goods_edit_btn);
		goodsAddBtn = (Button) findViewById(R.id.goods_add_btn);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press asks to exit; the press is consumed so the dialog decides.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					MyGoodsListActivity.this);
			dialog.setTitle(R.string.hint);
			dialog.setMessage(R.string.exit);
			// Confirming finishes this activity and then asks ActivityManager to restart this
			// app's own package.
			dialog.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MyGoodsListActivity.this.finish();
							ActivityManager manager = (ActivityManager) MyGoodsListActivity.this
									.getSystemService(Context.ACTIVITY_SERVICE);
							manager.restartPackage(MyGoodsListActivity.this
									.getPackageName());
						}
					});
			dialog.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// DO NOTHING
						}
					});
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
