/*
 * Shows the current trip's user categories as a list and links to the other goods screens.
 * onCreate binds the views and reads the trip id and title from MyApplication. It then loads the
 * categories either for the whole trip or, when a "pid" extra is given, for that parent. Each row
 * keeps its name and a hidden wbs text, which the row click passes to UserGoodsListActivity. The
 * buttons and the two grid-menu dialogs start other activities and then finish this one, so
 * screens replace each other instead of stacking. Both dialogs share the menuDialog field that
 * closeDialog dismisses, and the back key asks for confirmation before ending the app.
 */
package cn.quaralin.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaralin.app.MyApplication;
import cn.quaralin.po.TripMain;
import cn.quaralin.po.TypeUser;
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

public class UserTypeListActivity extends BaseActivity {
	private Button goodsListBtn;
	private Button myListBtn;
	private ListView userTypeListView;
	private Button typeSee;
	private Button checkListBtn;
	private Button setMenu;
	private Button goodsAddBtn;
	private TextView tripTitleText;
	private GridView menuGrid;
	private AlertDialog menuDialog;
	/**
	 * Position i here pairs with menu_image_array[i] in getMenuAdapter, and openDialog's switch
	 * acts on positions 0 to 3 in this order, so reordering either array changes which action a
	 * tile runs.
	 */
	private String[] menu_name_array = { "结束本次旅行", "类别设置", "修改清单主题", "关闭" };
	private int[] menu_image_array = { R.drawable.menu2_1, R.drawable.menu2_5,
			R.drawable.menu2_6, R.drawable.close_dialog };

	/**
	 * openDialogType turns position 0, 1 and 2 of this array into pid "1", "2" and "3", so a
	 * label's place decides which parent it opens.
	 */
	private String[] menu_type = { "行李", "功课", "待办" };
	private int[] menu_image_type = { R.drawable.xingli_small,
			R.drawable.gongke_small, R.drawable.daiban_small };
	private SubjectService subjectService = new SubjectService(this);
	/**
	 * Filled by getData once in onCreate, and backs the adapter built right after, so rows appear
	 * in the order the service returned them.
	 */
	private ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_type_list);
		setAty(this);
		generateView();

		Intent intent = getIntent();
		// The trip id comes from the application-wide value, not from the intent, so every screen
		// that reopens this one reuses the same trip.
		Integer tripId = MyApplication.tripId;
		// 是否子节点选择
		String isSub = intent.getStringExtra("isSub");
		// 继续添加的相同子节点
		String pid = intent.getStringExtra("pid");
		// Stays 0 when pid is missing or empty, which selects the whole-trip query below; pid "2"
		// gives parentId 2 and getTypeUserList(tripId, 2), and a non-numeric pid makes parseInt
		// throw NumberFormatException.
		Integer parentId = 0;
		if (pid != null && !"".equals(pid)) {
			parentId = Integer.parseInt(pid);
		}
		typeSee.setBackgroundResource(R.drawable.gongke);
		tripTitleText.setText(MyApplication.tripTitle);
		if (isSub == null || "".equals(isSub)) {
			subjectService.getTypeUserListByTripId(tripId);
		}
		List<TypeUser> typeUserList;
		if (parentId == 0) {
			typeUserList = subjectService.getTypeUserListByTripId(tripId);
		} else {
			typeUserList = subjectService
					.getTypeUserList(tripId, parentId);
		}
		getData(typeUserList);
		// adapter
		String[] title = { "title", "hiddleTypeWbs" };
		// Binds key "title" to R.id.title and "hiddleTypeWbs" to the hidden R.id.hiddleTypeWbs
		// view, which is where the click handler reads the values back.
		adapter = new SimpleAdapter(this, listItem,
				R.layout.user_type_list_item, title, new int[] {
						R.id.title, R.id.hiddleTypeWbs });
		userTypeListView.setAdapter(adapter);
		userTypeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 根据TypeWbs，查询其下物品
						RelativeLayout ly = (RelativeLayout) view;
						// Values are read from the clicked row's views, not from listItem by
						// position; the hidden view holds the wbs that getData stored for that
						// category.
						String typeWbs = ((TextView) ly
								.findViewById(R.id.hiddleTypeWbs)).getText()
								.toString();
						String typeName = ((TextView) ly
								.findViewById(R.id.title)).getText().toString();
						Intent intent = new Intent(UserTypeListActivity.this,
								UserGoodsListActivity.class);
						intent.putExtra("typeWbs", typeWbs);
						intent.putExtra("typeName", typeName);
						startActivity(intent);
						// finish after startActivity removes this screen from the back stack, so
						// the back key on the next screen does not return here; the buttons below
						// use the same pattern.
						finish();
					}

				});
		goodsListBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserTypeListActivity.this,
						UserGoodsAllListActivity.class);
				startActivity(intent);
				finish();
			}

		});
		myListBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserTypeListActivity.this,
						MyGoodsListActivity.class);
				startActivity(intent);
				finish();
			}

		});
		typeSee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openDialogType();
			}

		});
		checkListBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserTypeListActivity.this,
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
		goodsAddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserTypeListActivity.this,
						UserGoodsAddActivity.class);
				intent.putExtra("from", "useType");
				// The raw pid extra is forwarded as it was received, possibly null, so the add
				// screen sees the same parent this list was opened with.
				intent.putExtra("pid", pid);
				startActivity(intent);
				finish();
			}

		});
	}

	/**
	 * Appends one row per TypeUser in list order, with the name under "title" and the wbs under
	 * "hiddleTypeWbs"; an empty list leaves the view empty, and a null list would throw
	 * NullPointerException at size().
	 */
	private void getData(List<TypeUser> typeUserList) {
		for (int i = 0; i < typeUserList.size(); i++) {
			TypeUser tu = typeUserList.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", tu.getTypeName());
			map.put("hiddleTypeWbs", tu.getWbs());
			listItem.add(map);
		}
	}

	private void generateView() {
		tripTitleText = (TextView) findViewById(R.id.trip_title_typelist);
		userTypeListView = (ListView) findViewById(R.id.typeUserList);
		goodsListBtn = (Button) this.findViewById(R.id.goodsListBtn);
		myListBtn = (Button) this.findViewById(R.id.baggageBtn);
		typeSee = (Button) this.findViewById(R.id.lessonsBtn);
		checkListBtn = (Button) this.findViewById(R.id.waitDealBtn);
		setMenu = (Button) this.findViewById(R.id.setMenu);
		goodsAddBtn = (Button) this.findViewById(R.id.goods_add_btn);
	}

	/**
	 * Builds a new dialog on each call and stores it in menuDialog, replacing the earlier
	 * reference, so closeDialog only dismisses the most recent one; Gravity.BOTTOM on the window
	 * attributes places it at the screen bottom.
	 */
	private void openDialog() {
		View menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		Window w = menuDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		menuDialog.setView(menuView);
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// A 0 from endTrip only adds the noProcess toast; in both cases the dialog is
					// closed and FirstUseActivity replaces this screen.
					int flag = subjectService.endTrip();
					if (flag == 0) {
						Toast.makeText(UserTypeListActivity.this,
								R.string.noProcess, Toast.LENGTH_SHORT).show();
					}
					closeDialog();
					Intent intent = new Intent(UserTypeListActivity.this,
							FirstUseActivity.class);
					startActivity(intent);
					finish();
					break;
				case 1:
					// userTypeSet closes the dialog only when it navigates, so with no unfinished
					// trip the menu stays open behind its toast.
					userTypeSet();
					break;
				case 2:
					updateTripTitle();
					break;
				case 3:
					closeDialog();
					break;
				default:
					break;
				}
			}

		});
		menuDialog.show();
	}

	/**
	 * Uses the same dialog setup as openDialog, but over the category arrays; each choice restarts
	 * this activity with isSub set and a fixed pid, which onCreate turns into a parent-filtered
	 * query.
	 */
	private void openDialogType() {
		View menuView = View.inflate(this, R.layout.gridview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		Window w = menuDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		menuDialog.setView(menuView);
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(getMenuAdapter(menu_type, menu_image_type));
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The intent is built before the switch; a position outside 0 to 2 leaves it
				// unused and the dialog open.
				Intent intent = new Intent(UserTypeListActivity.this,
						UserTypeListActivity.class);
				switch (position) {
				case 0:// 行李
					closeDialog();
					intent.putExtra("isSub", "isSub");
					intent.putExtra("pid", "1");
					startActivity(intent);
					finish();
					break;
				case 1://功课
					closeDialog();
					intent.putExtra("isSub", "isSub");
					intent.putExtra("pid", "2");
					startActivity(intent);
					finish();
					break;
				case 2://待办
					closeDialog();
					intent.putExtra("isSub", "isSub");
					intent.putExtra("pid", "3");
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
	 * Pairs name i with image i in one map per tile; the image array must be at least as long as
	 * the name array or indexing throws ArrayIndexOutOfBoundsException, and both current pairs
	 * match (4 and 3 entries).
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
		return new SimpleAdapter(this, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
	}

	@SuppressWarnings("unused")
	private void weiBo() {
		closeDialog();
		User user = subjectService.getUser();
		if (user != null) {
			AccessToken accessToken = OAuthConstant.getInstance()
					.checkAccessTokenExists(user);
			MyApplication.setAccessToken(accessToken);
			Intent intent = new Intent(this, SharedUserGoodsActivity.class);
			startActivity(intent);
			finish();
		} else {
			System.setProperty("weibo4j.oauth.consumerKey",
					Weibo.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret",
					Weibo.CONSUMER_SECRET);
			Weibo weibo = new Weibo();
			try {
				RequestToken requestToken = weibo
						.getOAuthRequestToken("weibo4andriod://OAuthActivity");
				Uri uri = Uri.parse(requestToken.getAuthenticationURL()
						+ "&from=xweibo");
				OAuthConstant.getInstance().setRequestToken(requestToken);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				finish();
			} catch (WeiboException e) {
				Toast.makeText(this, "绑定出现问题，请重新启动本软件！", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	@SuppressWarnings("unused")
	private void cancelWeiBo() {
		User user = subjectService.getUser();
		if (user != null) {
			subjectService.deleteUser();
			Toast.makeText(this, R.string.cancelWeiBoSuccess,
					Toast.LENGTH_SHORT).show();
		}
		closeDialog();
	}

	private void userTypeSet() {
		// Category setup needs an unfinished trip: a null from getNoEndTrip shows noProcess and
		// opens nothing. Otherwise UserTypeListAddActivity opens at pid "0", the top level, which
		// that screen parses as an integer.
		TripMain tm = subjectService.getNoEndTrip();
		if (tm == null) {
			Toast.makeText(this, R.string.noProcess, Toast.LENGTH_SHORT)
					.show();
		} else {
			closeDialog();
			Intent intent = new Intent(this, UserTypeListAddActivity.class);
			intent.putExtra("pid", "0");
			startActivity(intent);
			finish();
		}
	}

	private void updateTripTitle() {
		closeDialog();
		Intent intent = new Intent(this, TripModifyActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The null check covers a key or menu path that runs before any dialog has been built.
	 */
	private void closeDialog() {
		if (this.menuDialog != null)
			this.menuDialog.dismiss();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		 // Only the first back press (repeat count 0) opens the confirmation; returning true
		 // consumes it so the default back handling does not run, while held-key repeats and other
		 // keys go to super.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {							
				                  
				   AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			        dialog.setTitle(R.string.hint);
			        dialog.setMessage(R.string.exit);
			        dialog.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							//按back键直接关闭程序，而不是回退
							ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
							manager.restartPackage(getPackageName());
							
						}
					});
			        // The empty listener still closes the dialog, since AlertDialog buttons
			        // dismiss it after their click.
			        dialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			        dialog.show();
			        return true;
		 }
		 return super.onKeyDown(keyCode, event); 
	 }
}
